package quavebex.sk.smartcity.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import quavebex.sk.smartcity.adapter.PhotoActionAdapter
import quavebex.sk.smartcity.databinding.FragmentImagePickerDialogBinding

/**
 * Lets the user choose where a photo comes from: the camera or the gallery (PhotoActions). The
 * choice goes to the fragment that showed the dialog, which takes the photo itself.
 */
class ImagePickerDialogFragment : DialogFragment(), PhotoActionAdapter.OnItemClickListener {

    private var listener: OnFragmentInteractionListener? = null

    /**
     * action is the position of the chosen entry: 0 = camera, 1 = gallery.
     */
    interface OnFragmentInteractionListener {
        fun onButtonClick(action: Int)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Shown with the parent's childFragmentManager, so the parent receives the choice.
        listener = parentFragment as? OnFragmentInteractionListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must be requested before the dialog's window receives its content.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val binding = FragmentImagePickerDialogBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = PhotoActionAdapter(this)
        return binding.root
    }

    override fun onItemClick(position: Int) {
        listener?.onButtonClick(position)
        dismiss()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        @JvmStatic
        fun newInstance() = ImagePickerDialogFragment()
    }
}

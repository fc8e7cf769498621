package quavebex.sk.smartcity.module.accountupgrade.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.layoutId
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.databinding.FragmentAccountUpgradeAgreement2Binding
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.module.account.fragment.CreditFragment
import quavebex.sk.smartcity.module.map.MapViewModel
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.scanner.ScanFragment

/**
 * These are file-private top-level keys, so reusing names from sibling files does not clash.
 */
private const val ARG_CATEGORY = "category"
private const val ACTUAL_COUNT = "actualCount"
private const val TOTAL_COUNT = "totalCount"

class AgreementFragment2 : Fragment() {
    private var category: Category? = null
    private var actualCountOfDocuments: Int = 0
    private var totalCountOfDocuments: Int = 0
    private var listener: OnFragmentInteractionListener? = null
    private val viewModel by activityViewModels<MapViewModel>()

    private var _binding: FragmentAccountUpgradeAgreement2Binding? = null
    private val binding get() = _binding!!

    @ExperimentalMaterialApi
    lateinit var scaffoldState: ModalBottomSheetState
    private var check1: Boolean = false
    private var check2: Boolean = false
    private lateinit var constraints: ConstraintSet

    lateinit var title: ConstrainedLayoutReference
    lateinit var subTitleRow: ConstrainedLayoutReference
    lateinit var agreementRow: ConstrainedLayoutReference
    lateinit var finishButton: ConstrainedLayoutReference
    interface OnFragmentInteractionListener {
        fun onAgreementsNextStep(number: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, category stays null and both counts stay 0. The missing category then
        // fails at the assertion in onCreateView.
        arguments?.let {
            category = it.getParcelable("category")
            totalCountOfDocuments = it.getInt("totalCount")
            actualCountOfDocuments = it.getInt("actualCount")
        }
    }

    @ExperimentalFoundationApi
    @ExperimentalComposeUiApi
    @ExperimentalMaterialApi
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentAccountUpgradeAgreement2Binding.inflate(inflater, container, false)

        // Ties disposal of the composition to the fragment's view lifecycle rather than to window
        // detachment, so it survives the view being detached and reattached.
        binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // setContent composes only once the view is attached, which is after the when block below
        // has run. The title and agreement text are therefore in the view model before
        // SubtitleViewContent and AgreementContent read them once through remember.
        binding.composeView.setContent {

            scaffoldState = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded)
            // This runs inside composition, so it repeats whenever this content recomposes, not
            // just once.
            viewModel.updateBottomSheetCreated(true)
            BottomSheet()
        }

        // The non-null assertion throws if the fragment was created without a category, so
        // newInstance must be given one. Each branch picks a title and two document ids by
        // category id string. An id not listed here skips setScreenTexts, and the shared view
        // model keeps whatever title and agreement text it already held.
        when (category!!.idString) {
            "scooter_cux" -> {
                val agreement_cux_title_my_account = getString(R.string.agreement_cux_title_my_account)
                val idDocumentVzp = "fba819f5-3444-4d50-9745-6c00deb6f912"
                val idDocumentTariff = "26cdc239-1852-4812-983c-021ea5d166ad"
                setScreenTexts(agreement_cux_title_my_account, idDocumentVzp, idDocumentTariff)
            }
            "bicycle_electric" -> {
                val agreement_e_bike_title_my_account = getString(R.string.agreement_e_bike_title_my_account)
                val idDocumentVzp = "ca5ec602-851e-4e2c-84cf-3ff75cf2c9f7"
                val idDocumentTariff = "b6aed8be-23e7-4ee1-bc5d-f8d6c60c641f"
                setScreenTexts(agreement_e_bike_title_my_account, idDocumentVzp, idDocumentTariff)
            }
            "bicycle" -> {
                val agreement_bike_title_my_account = getString(R.string.agreement_bike_title_my_account)
                val idDocumentVzp = "67b167f7-1485-4db0-ae7f-e132d3412def"
                val idDocumentTariff = "6f72c9e1-f9c9-4110-8f8d-6c5bfbd14ad9"
                setScreenTexts(agreement_bike_title_my_account, idDocumentVzp, idDocumentTariff)
            }
            "scooter" -> {
                val agreement_scooter_title_my_account = getString(R.string.agreement_scooter_title_my_account)
                val idDocumentVzp = "77ab890d-dccf-4b56-9d74-696f1c03121b"
                val idDocumentTariff = "4fb87c41-8845-4abb-8324-a9055fa9c64e"
                setScreenTexts(agreement_scooter_title_my_account, idDocumentVzp, idDocumentTariff)
            }
            "bicycle_mountain_electric" -> {
                val agreement_mtb_title_my_account = getString(R.string.agreement_mtb_title_my_account)
                val idDocumentVzp = "ae04e3b7-1354-42dc-b2ff-7e96607a4f0a"
                val idDocumentTariff = "a938c5e9-4e02-4ef8-8bb4-0c90c0cd95c9"
                setScreenTexts(agreement_mtb_title_my_account, idDocumentVzp, idDocumentTariff)
            }
            "public_transport" -> {
                val agreement_public_transport_title_my_account = getString(R.string.agreement_public_transport_title_my_account)
                val idDocumentVzp = "89e13f32-8fab-4524-ac04-d10fe5e4b843"
                val idDocumentTariff = "b49ef641-93aa-4380-95df-5325d2c1bb75"
                setScreenTexts(agreement_public_transport_title_my_account, idDocumentVzp, idDocumentTariff)
            }
            "powerbank" -> {
                val agreement_powerbank_title_my_account = getString(R.string.agreement_powerbank_title_my_account)
                val idDocumentVzp = "f30106cd-7a93-458a-9b86-a6eb13e2d38f"
                val idDocumentTariff = "f3c4af99-7541-4fb9-9a19-757c6c589ae6"
                setScreenTexts(agreement_powerbank_title_my_account, idDocumentVzp, idDocumentTariff)
            }
            "vending_machine" -> {
                val agreement_vending_machine_title_my_account = getString(R.string.agreement_vending_machine_title_my_account)
                val idDocumentVzp = "477803e6-045b-4b45-b9d7-75c6fbe89619"
                val idDocumentTariff = ""
                setScreenTexts(agreement_vending_machine_title_my_account, idDocumentVzp, idDocumentTariff)
            }
            "public_parking" -> {
                val agreement_public_parking_title_my_account = getString(R.string.agreement_public_parking_title_my_account)
                val idDocumentVzp = "86a20322-9de6-49c1-b139-b27d873655d5"
                val idDocumentTariff = "6693f7a3-8899-4bae-b2ba-3db5fac06299"
                setScreenTexts(agreement_public_parking_title_my_account, idDocumentVzp, idDocumentTariff)
            }
        }



        return binding.root
    }

    private fun setScreenTexts(titleText: String, idDocumentVzp: String, idDocumentTariff: String) {
        viewModel.updateTitleAgreementState(titleText)

        // Both lookups return null when the category has no document with that id. The phrase is
        // still styled as a link, but it carries no annotation and does nothing on tap.
        val urlVzp: String? = openBrowserWithDocument(idDocumentVzp)
        val urlTariff: String? = openBrowserWithDocument(idDocumentTariff)
        val checkboxVzp = getString(R.string.agreement_checkbox_vzp_terms_conditions_my_account)
        val checkboxTariff = getString(R.string.agreement_checkbox_tariff_my_account)

        when (category!!.idString) {
            "vending_machine" -> {
                // Builds "<first> <vzp terms>." with only the terms phrase linked.
                val vzpSentence = "${getString(R.string.agreement_checkbox_first_my_account)} $checkboxVzp."
                val builder = AnnotatedString.Builder()
                builder.append(vzpSentence)

                checkboxVzp.forEachIndexed{ index, char ->
                    val startUnderlineIndexVzp = vzpSentence.indexOf(checkboxVzp)
                    val endUnderlineIndexVzp = startUnderlineIndexVzp + checkboxVzp.length
                    builder.addStyle(
                        style = SpanStyle(
                            color = Color.Blue,
                            textDecoration = TextDecoration.Underline
                        ),
                        start = startUnderlineIndexVzp,
                        end = endUnderlineIndexVzp
                    )
                    if (urlVzp != null) {
                        // The tag "URL" must match the tag AgreementContent queries in
                        // getStringAnnotations.
                        builder.addStringAnnotation(
                            tag = "URL",
                            annotation = urlVzp,
                            start = startUnderlineIndexVzp,
                            end = endUnderlineIndexVzp
                        )
                    }
                }

                builder.addStyle(
                    style = SpanStyle(
                        fontSize = 20.sp
                    ),
                    start = 0,
                    end = vzpSentence.length
                )
                val annotatedString = builder.toAnnotatedString()

                viewModel.updateContentAgreementState(annotatedString)
            }
            else -> {
                // Builds "<first> <vzp terms> <and> <tariff>." with two separately linked phrases.
                val vzpSentence =
                    "${getString(R.string.agreement_checkbox_first_my_account)} $checkboxVzp ${getString(R.string.agreement_checkbox_and_my_account)} $checkboxTariff."
                val builder = AnnotatedString.Builder()
                builder.append(vzpSentence)

                checkboxVzp.forEachIndexed{ index, char ->

                    val startUnderlineIndexVzp = vzpSentence.indexOf(checkboxVzp)
                    val endUnderlineIndexVzp = startUnderlineIndexVzp + checkboxVzp.length
                    builder.addStyle(
                        style = SpanStyle(
                            color = Color.Blue,
                            textDecoration = TextDecoration.Underline
                        ),
                        start = startUnderlineIndexVzp,
                        end = endUnderlineIndexVzp
                    )
                    if (urlVzp != null) {
                        builder.addStringAnnotation(
                            tag = "URL",
                            annotation = urlVzp,
                            start = startUnderlineIndexVzp,
                            end = endUnderlineIndexVzp
                        )
                    }
                }


                builder.addStyle(
                    style = SpanStyle(
                        fontSize = 20.sp
                    ),
                    start = 0,
                    end = vzpSentence.length
                )

                checkboxTariff.forEachIndexed{ index, char ->

                    val startUnderlineIndexTariff = vzpSentence.indexOf(checkboxTariff)
                    val endUnderlineIndexTariff = startUnderlineIndexTariff + checkboxTariff.length
                    builder.addStyle(style = SpanStyle(
                        color = Color.Blue,
                        textDecoration = TextDecoration.Underline
                    ),
                        start = startUnderlineIndexTariff ,
                        end = endUnderlineIndexTariff
                    )
                    if (urlTariff != null) {
                        builder.addStringAnnotation(tag = "URL",
                            annotation = urlTariff,
                            start = startUnderlineIndexTariff,
                            end = endUnderlineIndexTariff)
                    }
                }
                // Covers the same range as the 20.sp span above and is added later, so this size
                // is the one rendered for the two-document sentence.
                builder.addStyle(style = SpanStyle(
                    fontSize = 15.sp
                ),
                    start = 0,
                    end = vzpSentence.length)
                val annotatedString = builder.toAnnotatedString()

                viewModel.updateContentAgreementState(annotatedString)
            }
        }
    }

    /**
     * A linear scan of the category's documents that returns the url of the first one whose
     * documentId matches, or null when none do.
     */
    private fun openBrowserWithDocument(idDocument: String): String? {
        for (documentActual in 0 until category!!.documents.size) {
            if (category!!.documents[documentActual].documentId == idDocument) {
                return category!!.documents[documentActual].url
            }
        }

        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Drops the host reference so the fragment does not hold it after detaching.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }


    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param category Category whose agreement documents are shown.
         * @param totalCount Total count of documents.
         * @param actualCount Actual count of documents.
         * @return A new instance of fragment AgreementFragment2.
         */
        @JvmStatic
        fun newInstance(category: Category?, totalCount: Int, actualCount: Int): AgreementFragment2 {
            // The keys here must match those read in onCreate. A missing int key reads back as 0.
            return AgreementFragment2().apply {
                arguments = Bundle().apply {
                    putParcelable("category", category)
                    putInt("totalCount", totalCount)
                    putInt("actualCount", actualCount)
                }
            }
        }
    }

    @ExperimentalMaterialApi
    @Composable
    private fun BottomSheet() {

        val coroutineScope = rememberCoroutineScope()

        // BottomSheetState
        scaffoldState = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded)
        val bottomSheetShape = RoundedCornerShape(
            topStart = 20.dp,
            topEnd = 20.dp,
            bottomStart = 0.dp,
            bottomEnd = 0.dp
        )


        // The sheet content is the only UI; the layout's own content is empty apart from the
        // effect that opens the sheet. The transparent scrim leaves whatever lies behind undimmed.
        ModalBottomSheetLayout(
            sheetContent = { // BottomSheet content
                setConstraintsBottomSheet()
                BottomSheetContent()
            },

            sheetState = scaffoldState,
            sheetShape = bottomSheetShape,
            sheetBackgroundColor = Color.White,
            scrimColor = Color.Transparent,
            ) {


            // Keyed on Unit, so it runs once when this composition enters and suspends until the
            // show animation finishes.
            LaunchedEffect(Unit) {
                if (!scaffoldState.isVisible) scaffoldState.show()
            }

        }
    }

    @ExperimentalMaterialApi
    @Composable
    private fun BottomSheetContent() {
        ConstraintLayout(constraintSet = constraints, modifier = Modifier.fillMaxWidth()) {
            TitleViewComposable()
        }
    }

    @Composable
    private fun setConstraintsBottomSheet() {
        constraints = ConstraintSet {
            // These ids must match the layoutId strings set on the title, subtitle, agreement and
            // button composables.
            title = createRefFor("titleRow")
            subTitleRow = createRefFor("subTitleRow")
            agreementRow = createRefFor("agreementRow")
            finishButton = createRefFor("finishButton")
            // Stacks title, subtitle, agreement row and button top to bottom. The button's bottom
            // is linked to the parent bottom.
            constrain(title) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                end.linkTo(parent.end)

                width = Dimension.fillToConstraints
            }
            constrain(subTitleRow) {
                start.linkTo(parent.start)
                top.linkTo(title.bottom)
                end.linkTo(parent.end)

                width = Dimension.fillToConstraints
            }
            constrain(agreementRow) {
                start.linkTo(parent.start)
                top.linkTo(subTitleRow.bottom)

                width = Dimension.fillToConstraints
            }
            constrain(finishButton) {
                start.linkTo(parent.start)
                top.linkTo(agreementRow.bottom)
                bottom.linkTo(parent.bottom)
                end.linkTo(parent.end)

                width = Dimension.fillToConstraints
            }
        }

    }



    @ExperimentalMaterialApi
    @Composable
    private fun TitleViewComposable() {
        // A fixed order of four items: counter title, subtitle, agreement and continue button.
        LazyColumn(
            modifier = Modifier.fillMaxSize()
        ) {
            item {
                TitleViewContent()
            }
            item {
                SubtitleViewContent()
            }
            item {
                AgreementContent()
            }
            item {
                ButtonContent()
            }
        }

    }

    @ExperimentalMaterialApi
    @Composable
    internal fun TitleViewContent() {
        val titleString = getString(R.string.global_add_billing_details_info)

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 15.dp)
                .layoutId("titleRow"), ) {
            Text(
                text = titleString,
                modifier = Modifier.align(Alignment.Center),
                fontSize = 25.sp
            )

            Box(modifier = Modifier.fillMaxWidth(),contentAlignment = Alignment.TopEnd) {
                // Shows the progress counter. For example, actualCount 1 and totalCount 3 render a
                // red "1" followed by a grey "/3".
                MultiStyleText(actualCountOfDocuments.toString(), Color.Red, "/" + totalCountOfDocuments.toString(), Color.LightGray)
            }
        }
    }


    @Composable
    fun MultiStyleText(text1: String, color1: Color, text2: String, color2: Color) {
        val annotatedString = buildAnnotatedString {
            withStyle(style = SpanStyle(color = color1)) {
                append(text1)
            }
            withStyle(style = SpanStyle(color = color2)) {
                append(text2)
            }
        }
        Text(text = annotatedString, fontSize = 20.sp)
    }

    @ExperimentalMaterialApi
    @Composable
    internal fun SubtitleViewContent() {
        // remember captures the title once, on first composition, so a later
        // updateTitleAgreementState does not refresh this text. The value must be non-null by
        // then, or the assertion below throws.
        val contentSubtitleAgreement2 = remember {
            mutableStateOf(viewModel.titleAgreementUIState.value)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 0.dp)
                .layoutId("subTitleRow"),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            Text(
                text = contentSubtitleAgreement2.value!!,
                modifier = Modifier
                    .weight(1f),
                color = Color.DarkGray,
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )


        }
    }

    @ExperimentalMaterialApi
    @Composable
    internal fun AgreementContent() {

        // Captured once, like the subtitle. If no agreement was set, the ClickableText is skipped
        // and only the radio button shows.
        val agreementString = remember {
            mutableStateOf(viewModel.contentAgreementUIState.value)
        }
        val uriHandler = LocalUriHandler.current

        // A RadioButton used as a toggle. Each click flips the local state and mirrors it into
        // enableFinishButton, which finishClickListener reads.
        var checked by remember { mutableStateOf(false) }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 20.dp)
                .layoutId("agreementRow"),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            RadioButton(
                selected = checked,
                onClick = {
                    checked = !checked
                    viewModel.updateEnableFinishButton(checked)
                },
                colors = RadioButtonDefaults.colors(selectedColor = Color.Red)
            )

            agreementString.value?.let { agreement ->
                ClickableText(
                    text = agreement,
                    modifier = Modifier,
                    onClick = {
                        agreementString.value!!
                            .getStringAnnotations("URL", it, it)
                            .firstOrNull()?.let { stringAnnotation ->
                                uriHandler.openUri(stringAnnotation.item)
                            }
                    })
            }
        }
    }


    @ExperimentalMaterialApi
    @Composable
    internal fun ButtonContent() {
        // The button is always enabled. finishClickListener decides, from the view model flag,
        // whether to continue or show the toast.
        Button(
            onClick = { finishClickListener() },
            modifier = Modifier
                .fillMaxWidth()
                .layoutId("finishButton"),
            shape = RoundedCornerShape(20.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.Red,
                contentColor = Color.White
            ),
        ) {
            Text(
                text = getString(R.string.user_id_continue_button_my_account),
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 0.dp),
                fontSize = 16.sp
            )
        }
    }

    @ExperimentalMaterialApi
    private fun finishClickListener() {
        val fragmentManager: FragmentManager
        // Proceeds only when the view model flag is true; false or null shows the toast instead.
        if (viewModel.enableFinishButton.value == true) {
            // MainFragment2 is looked up in R.id.mainForUserData inside these three parents only.
            // Under any other parent, or if a different fragment is in that container, the click
            // does nothing.
            if (parentFragment is MapFragment || parentFragment is CreditFragment || parentFragment is ScanFragment) {
                fragmentManager = requireParentFragment().childFragmentManager
                let {
                    val mainFragment = fragmentManager.findFragmentById(R.id.mainForUserData)
                    when (mainFragment) {
                        is MainFragment2 -> {
                            // false while documents remain, true on the last one. For example,
                            // actual 2 of total 3 passes false, and 3 of 3 passes true.
                            if (actualCountOfDocuments != totalCountOfDocuments)
                                mainFragment.onAgreementsNextStep(null,false)
                            else
                                mainFragment.onAgreementsNextStep(null,true)
                        }
                    }
                }
            }
        } else {
            Toast.makeText(context, R.string.agreement_checkbox_global, Toast.LENGTH_SHORT).show()
        }
    }


}

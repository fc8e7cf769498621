/*
 * Records the accepted flag for one document revision, with its creation time kept as a string.
 */
package quavebex.sk.smartcity.module.account.model

class Consent(val documentId: String,
              val documentRevisionId: String,
              val accepted: Boolean,
              val createdAt: String) {

}

// Stand-in for the SDK's SupportEmails: the two support addresses of the rate dialog.
package rate

data class SupportEmails(val supportEmail: String, val supportEmailVip: String)

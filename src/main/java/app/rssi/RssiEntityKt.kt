/*
 * Lists the time and four RSSI fields, leaving out id and rssiString.
 */
package app.rssi

fun RssiEntity.toValueList(): List<String> {
    return listOf(rssiTime, rightBtRssi, rightTwsRssi, leftBtRssi, leftTwsRssi)
}

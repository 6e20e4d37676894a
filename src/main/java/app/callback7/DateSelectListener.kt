/*
 * Callback for a date selection, passing milliseconds and a formativeBirthday string.
 */
package app.callback7

interface DateSelectListener {

    fun onDateSelected(timeMillis: Long, formativeBirthday: String)

}

package app.timbre2

/**
 * Numbers in the timbre texts as they are read aloud: a token of digits and the Chinese reading
 * of a whole number (e.g. 25 as 二十五, 105 as 一百零五), so a take's recognized characters line up
 * with the text's.
 */
object SpeechTextUtil {
    private val DIGITS = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
    private val UNITS = arrayOf("", "十", "百", "千")
    private val SECTIONS = arrayOf("", "万", "亿")

    fun isNumeric(text: String): Boolean {
        return text.isNotEmpty() && text.all { it in '0'..'9' }
    }

    fun getText(number: Int): String {
        if (number == 0) {
            return DIGITS[0]
        }
        val result = StringBuilder()
        var rest = number
        var section = 0
        var needZero = false
        while (rest > 0) {
            val part = rest % 10000
            if (part != 0) {
                var text = readSection(part) + SECTIONS[section]
                if (needZero) {
                    text += DIGITS[0]
                }
                result.insert(0, text)
            }
            needZero = part in 1..999 || (part == 0 && result.isNotEmpty())
            rest /= 10000
            section++
        }
        var text = result.toString()
        if (text.startsWith("一十")) {
            text = text.substring(1)
        }
        return text
    }

    private fun readSection(part: Int): String {
        val text = StringBuilder()
        var zero = false
        for (i in 3 downTo 0) {
            val digit = part / pow10(i) % 10
            if (digit == 0) {
                if (text.isNotEmpty()) {
                    zero = true
                }
            } else {
                if (zero) {
                    text.append(DIGITS[0])
                    zero = false
                }
                text.append(DIGITS[digit]).append(UNITS[i])
            }
        }
        return text.toString()
    }

    private fun pow10(n: Int): Int {
        var value = 1
        repeat(n) { value *= 10 }
        return value
    }
}

/*
 * Builds pinyin search data for a contact name and matches typed text against it. fillPinyin must
 * run first: it splits the name into Word segments and stores the words, the full pinyin and the
 * initials on the Data. matchHighlight then reads those fields to find the character range to
 * highlight. matchNumber does a plain substring search on a phone number.
 */
package contacts.pinyin

import app.util5.PinyinUtils
import com.baidu.duer.superapp.contacts.search.Word
import com.baidu.duer.superapp.contacts.view.ContactSelectView

/**
 * 联系人拼音相关，格式化处理
 */
object ContactPinyinMatcher {

    /**
     * Each CJK character becomes its own pinyin Word with every candidate reading. Each run of
     * other characters becomes one non-pinyin Word whose only candidate is the run itself. The
     * full pinyin and the initials use the first reading, or the run's text and its first
     * character. Example: "A张" gives words [A@0 len1, 张@1 len1], initials "Az".
     */
    fun fillPinyin(data: ContactSelectView.Data) {
        val words = mutableListOf<Word>()

        val fullPinyin = StringBuilder()
        val firstLetters = StringBuilder()

        var notPinyinBuf = StringBuilder()
        var pos = 0
        data.name?.toCharArray()?.forEach { char ->
            if (char.toInt() in 0x4e00..0x9FA5) {
                // A pending non-pinyin run is flushed before the CJK word, so the words stay in
                // name order.
                if (notPinyinBuf.isNotEmpty()) {
                    val notPinyin = Word()
                    notPinyin.isPinYin = false
                    notPinyin.candicates = arrayOf(notPinyinBuf.toString())
                    notPinyin.position = pos
                    notPinyin.length = notPinyinBuf.length
                    words.add(notPinyin)
                    fullPinyin.append(notPinyinBuf.toString())
                    firstLetters.append(notPinyinBuf.first())
                    pos += notPinyinBuf.length
                    notPinyinBuf = StringBuilder()
                }

                val pinyin = Word()
                pinyin.isPinYin = true
                val pinyinArr = PinyinUtils.getPinyinArray(char)
                pinyin.candicates = pinyinArr
                pinyin.position = pos
                pinyin.length = 1
                words.add(pinyin)

                // If a character has no readings, pos is not advanced, so the next word gets the
                // same position. That character also adds nothing to the full pinyin or the
                // initials.
                if (pinyinArr.isNotEmpty()) {
                    val first = pinyinArr.first()
                    fullPinyin.append(first)
                    if (first.isNotEmpty()) {
                        firstLetters.append(first.first())
                    }
                    pos += 1
                }


            } else {
                notPinyinBuf.append(char)
            }
        }

        if (notPinyinBuf.isNotEmpty()) {
            val notPinyin = Word()
            notPinyin.isPinYin = false
            notPinyin.candicates = arrayOf(notPinyinBuf.toString())
            notPinyin.position = pos
            notPinyin.length = notPinyinBuf.length
            words.add(notPinyin)
            fullPinyin.append(notPinyinBuf.toString())
            firstLetters.append(notPinyinBuf.first())
        }

        data.words = words
        data.pinyin = fullPinyin.toString()
        data.firstLetters = firstLetters.toString()
    }

    /**
     * Returns [start, end) character offsets into the name, or null when nothing matches or
     * fillPinyin has not run. It tries four ways in order: an empty pattern, a literal substring
     * of the name, a run of initials, then a greedy match on spelled-out pinyin.
     */
    fun matchHighlight(pattern: String, data: ContactSelectView.Data): Array<Int>? {
        val name = data.name
        val words = data.words
        val firstLetters = data.firstLetters

        if (name == null || words == null || firstLetters == null) {
            return null
        }

        // An empty pattern highlights the whole name.
        if (pattern.isEmpty()) {
            return arrayOf(0, name.length)
        }

        val typeIndex = name.indexOf(pattern)
        if (typeIndex >= 0) {
            return arrayOf(typeIndex, typeIndex + pattern.length)
        }

        // This treats each index in the initials as a word index, which holds only when every word
        // added exactly one letter. Example: for "张三丰" the initials are "zsf"; the pattern "sf"
        // gives firstIndex 1, so start = words[1].position = 1 and end = words[2].position + 1 =
        // 3, giving [1,3].
        val firstIndex = firstLetters.indexOf(pattern)
        if (firstIndex in 0..(words.size - 1)
            && (firstIndex + pattern.length - 1) in 0..(words.size - 1)
        ) {
            val start = words[firstIndex].position
            val end = words[firstIndex + pattern.length - 1].position +
                    words[firstIndex + pattern.length - 1].length
            return arrayOf(start, end)
        }

        // The pattern is matched word by word from the start of the list. Words skipped before the
        // first match move highlightStart forward. Example: for the words [张 zhang, 三 san] and the
        // pattern "san", 张 fails and start = end = 1; then 三 consumes "san", so end = 2 and the
        // result is [1,2].
        var restPattern = pattern
        var highlightEnd = 0
        var highlightStart: Int = highlightEnd
        outer@ for (word in words) {
            if (restPattern.isEmpty()) {
                break
            }
            if (word.candicates != null) {
                for (candicate in word.candicates!!) {
                    // If a whole candidate is a prefix of the remaining pattern, it is consumed
                    // and matching goes on with the next word. Example: "zhangs" consumes "zhang"
                    // and leaves "s".
                    if (restPattern.startsWith(candicate)) {
                        highlightEnd += word.length
                        restPattern = restPattern.substringAfter(candicate)
                        continue@outer
                    } else if (candicate.startsWith(restPattern)) {
                        restPattern = ""
                        highlightEnd += word.length
                        continue@outer
                    }
                }
            }
            // Leading unmatched words shift the start; a gap after a match ends the search
            if (highlightStart == highlightEnd) {
                highlightStart += word.length
                highlightEnd = highlightStart
            } else {
                break
            }
        }

        // Any unconsumed text means the pattern ran past the matched words, so there is no
        // highlight.
        return if (restPattern.isEmpty()) {
            arrayOf(highlightStart, highlightEnd)
        } else {
            null
        }
    }

    /**
     * Returns the [start, end) range of the first occurrence of the pattern in the number, or
     * null. An empty pattern matches at [0,0].
     */
    fun matchNumber(numberPattern: String, descNumber: String?): Array<Int>? {
        if (descNumber == null) {
            return null
        }
        if (descNumber.contains(numberPattern) == true) {
            val start = descNumber.indexOf(numberPattern)
            val end = start + numberPattern.length
            return arrayOf(start, end)
        } else {
            return null
        }
    }
}

/*
 * Builds and searches pinyin indexes for contact names. fillPinyin must run first: it splits the
 * name into Word segments and stores them, together with a full pinyin string and a first-letter
 * string, on the Data object. Each character in the CJK range becomes one word carrying its pinyin
 * candidates, and each run of other characters becomes one word. matchPattern then tries a literal
 * match, then a first-letter match, then a word-by-word pinyin match, and returns a half-open
 * character range in the name, or null. matchNumber does a plain substring search in a number.
 */
package contact.pinyin

import app.util5.PinyinUtils
import com.baidu.duer.superapp.watch.contacts.search.Word
import com.baidu.duer.superapp.watch.contacts.view.WatchContactSelectView

object PinyinMatcher {
    fun fillPinyin(data: WatchContactSelectView.Data) {
        val words = mutableListOf<Word>()
        val pinyin = StringBuilder()
        val firstLetter = StringBuilder()
        var extraString = StringBuilder()
        // Character offset in the name where the next word starts; words store it as their
        // position.
        var extraStringPosition = 0
        data.name?.toCharArray()?.forEach {
            // 汉字转为拼音词，其余字符累积为一个非拼音词
            if (it.code in 0x4E00..0x9fa5) {
                // Any pending non-pinyin run is flushed first, so words stay in name order.
                if (extraString.isNotEmpty()) {
                    words.add(
                        Word().apply {
                            isPinYin = false
                            candicates = arrayOf(extraString.toString())
                            position = extraStringPosition
                            length = extraString.length
                        }
                    )
                    extraStringPosition += extraString.length
                    pinyin.append(extraString)
                    // A whole run contributes a single first letter. For example, "Li明" yields
                    // firstLetters "Lm", so each first-letter index still lines up with its word
                    // index.
                    firstLetter.append(extraString.first())
                    extraString = StringBuilder()
                }
                val pinyinArray = PinyinUtils.getPinyinArray(it)
                words.add(
                    Word().apply {
                        isPinYin = true
                        candicates = pinyinArray
                        position = extraStringPosition
                        length = 1
                    }
                )
                if (pinyinArray.isNotEmpty()) {
                    pinyinArray.first().let { pinyinString ->
                        pinyin.append(pinyinString)
                        pinyinString.firstOrNull()?.let { char ->
                            firstLetter.append(char)
                        }
                        extraStringPosition++
                    }
                }
            } else {
                extraString.append(it)
            }
        }

        // Flushes a run left at the end of the name, which no following character triggered.
        if (extraString.isNotEmpty()) {
            words.add(
                Word().apply {
                    isPinYin = false
                    candicates = arrayOf(extraString.toString())
                    position = extraStringPosition
                    length = extraString.length
                }
            )
            pinyin.append(extraString)
            firstLetter.append(extraString.first())
        }

        // 组装Data
        data.words = words
        data.pinyin = pinyin.toString()
        data.firstLetters = firstLetter.toString()
    }

    /**
     * On success returns [start, end) in the name's characters; returns null when fillPinyin has
     * not filled the data or when nothing matches.
     */
    fun matchPattern(pattern: String, data: WatchContactSelectView.Data): Array<Int>? {
        var patternVar = pattern
        val name = data.name
        val words = data.words
        val firstLetters = data.firstLetters

        if (name == null || words == null || firstLetters == null) {
            return null
        }

        // An empty pattern matches the whole name.
        if (patternVar.isEmpty()) {
            return arrayOf(0, name.length)
        }
        name.indexOf(patternVar).let { index ->
            if (index >= 0) return arrayOf(index, index + patternVar.length)
        }
        // Relies on first letters and words sharing indices. Example: for "张三丰" with "zsf", the
        // pattern "sf" gives index 1, which maps to words 1..2 and the range [1, 3].
        firstLetters.indexOf(patternVar).let { index ->
            if (index in 0..(words.size - 1) &&
                index + patternVar.length - 1 in 0..(words.size - 1)
            ) {
                return arrayOf(
                    words[index].position,
                    words[index + patternVar.length - 1].position +
                        words[index + patternVar.length - 1].length
                )
            }
        }
        // Greedy walk over the words. Words before the first match move start forward, and the
        // first mismatch after a match stops the walk. Example: for "张三丰", the pattern "sanf"
        // skips 张 (start = end = 1), consumes "san" (end 2), and ends the match on "f" against
        // "feng" (end 3), giving [1, 3].
        var start = 0
        var end = 0
        outer@ for (word in words) {
            if (patternVar.isEmpty()) {
                break
            }
            val candicates = word.candicates
            if (candicates != null) {
                for (candicate in candicates) {
                    // Consuming a whole candidate is tried before prefix completion for each
                    // candidate, so a longer pattern keeps matching further words.
                    if (patternVar.startsWith(candicate)) {
                        end += word.length
                        patternVar = patternVar.substringAfter(candicate)
                        continue@outer
                    }
                    if (candicate.startsWith(patternVar)) {
                        end += word.length
                        // fuzzy match ended
                        patternVar = ""
                        continue@outer
                    }
                }
            }
            // 未匹配：已开始匹配则结束，否则跳过该词
            if (end != start) {
                break
            }
            end += word.length
            start = end
        }
        // Leftover pattern text means the words ran out or the walk stopped before the pattern was
        // consumed.
        if (patternVar.isEmpty()) {
            return arrayOf(start, end)
        }
        return null
    }

    /**
     * Returns the first occurrence as [start, end), or null for a null number or no match; an
     * empty pattern gives [0, 0].
     */
    fun matchNumber(numberPattern: String, descNumber: String?): Array<Int>? {
        return descNumber?.run {
            if (descNumber.contains(numberPattern)) {
                val start = descNumber.indexOf(numberPattern)
                arrayOf(start, start + numberPattern.length)
            } else {
                null
            }
        }
    }
}

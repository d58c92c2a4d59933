// Stand-in for RedMadRobot's input-mask-android (not served): a mask such as "+[0]([000]) [000]-[00]-[00]",
// where [0] is a required digit, [9] an optional one and anything outside brackets is a literal.
package com.redmadrobot.inputmask.helper

import com.redmadrobot.inputmask.model.CaretString

class Mask(format: String) {

    /**
     * This stub makes every bracketed character a required digit slot, so unlike the library, [9]
     * is not optional and letter slots such as [A] accept nothing.
     */
    private val slots: List<Char?> = mutableListOf<Char?>().apply {
        var inBrackets = false
        format.forEach {
            when {
                it == '[' -> inBrackets = true
                it == ']' -> inBrackets = false
                inBrackets -> add(null)
                else -> add(it)
            }
        }
    }

    fun apply(text: CaretString): Result {
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        var slot = 0
        var pending = StringBuilder()
        for (char in text.string) {
            while (slot < slots.size && slots[slot] != null && slots[slot] != char) pending.append(slots[slot++])
            if (slot >= slots.size) break
            if (slots[slot] == char) {
                pending.append(char)
                slot++
            } else if (char.isDigit()) {
                formatted.append(pending).append(char)
                pending = StringBuilder()
                extracted.append(char)
                slot++
            }
        }
        val result = formatted.toString()
        return Result(CaretString(result, result.length, text.caretGravity), extracted.toString(), slots.drop(slot).none { it == null })
    }

    data class Result(val formattedText: CaretString, val extractedValue: String, val complete: Boolean)
}

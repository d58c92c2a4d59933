// Stand-in for RedMadRobot's input-mask-android (not served): only the members the app calls.
package com.redmadrobot.inputmask.model

data class CaretString(val string: String, val caretPosition: Int, val caretGravity: CaretGravity) {
    sealed class CaretGravity {
        class FORWARD(val autocomplete: Boolean) : CaretGravity()
        class BACKWARD(val autoskip: Boolean) : CaretGravity()
    }
}

/*
 * A ConstraintLayout that turns each finished touch on itself into a click. Every constructor
 * installs a touch listener, which consumes the gesture and calls performClick when the finger
 * lifts.
 */
package com.fennodor.kedou.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class MyCustomConstraintLayout : ConstraintLayout {

    // Constructors
    constructor(context: Context?) : super(context!!) {
        setupTouchListener()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        setupTouchListener()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        setupTouchListener()
    }

    // Touch listener setup
    fun setupTouchListener() {
        // This replaces any touch listener set before it, and a later setOnTouchListener call
        // would remove the click behaviour.
        setOnTouchListener { v, event -> handleTouch(v, event) }
    }

    // Handle touch event: a finished touch counts as a click
    private fun handleTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            performClick()
        }
        // Consuming ACTION_DOWN is what lets the later ACTION_UP reach this listener. The lift
        // position is not checked, so a drag that ends anywhere still clicks.
        return true
    }

    // Override performClick method
    override fun performClick(): Boolean {
        return super.performClick()
    }
}

/*
 * Base activity that sets the subclass's layout when created and makes each subclass supply its
 * own ViewModel of type VM.
 */
package ru.houseofapps.heinz.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel

abstract class BaseVMActivity<VM : ViewModel> : AppCompatActivity() {

    abstract val viewModel: VM

    abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
    }
}

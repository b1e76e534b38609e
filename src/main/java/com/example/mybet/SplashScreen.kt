/*
 * Shows the launcher icon as the whole screen through an ImageView built in code, with no layout.
 */
package com.example.mybet

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView

class SplashScreen : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ImageView(this).apply { setImageResource(R.mipmap.ic_launcher) })
    }
}

/*
 * Shows one Android screen whose content is the activity_setting_demo2 layout, with no other
 * behaviour.
 */
package com.talnoria.hoodluv

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class SettingDemo : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_demo2)

    }
}

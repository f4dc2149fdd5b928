/*
 * Gives subclass screens an up arrow in the action bar that finishes the activity when tapped.
 */
package com.baidu.paddle.lite.baoyi.ocr.activity

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when the theme provides no action bar, since supportActionBar is then null.
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle("返回")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }
}

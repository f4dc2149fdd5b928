/*
 * Lets the user pick a CPU thread count from a list and writes it with SPUtils.put to the
 * "setting" preferences under "thread_num". The button label shows the stored value, or the
 * default string resource when nothing is saved, and it is refreshed right after each choice.
 */
package com.baidu.paddle.lite.baoyi.ocr.activity

import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.baidu.paddle.lite.baoyi.ocr.R
import com.baidu.paddle.lite.baoyi.ocr.utils.DialogUtil
import com.baidu.paddle.lite.baoyi.ocr.utils.SPUtils

class SettingActivity : BaseActivity() {

    private lateinit var mSharePred: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_setting)

        mSharePred = SPUtils.getSharedPerf(this, "setting")
        findViewById<Button>(R.id.mBtCpuThreadNum).text =
            getString(R.string.identity_thread_num, SPUtils.get(mSharePred, "thread_num", getString(
                R.string.CPU_THREAD_NUM_DEFAULT)))
        findViewById<Button>(R.id.mBtCpuThreadNum).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val f = resources.getStringArray(R.array.thread_num)
                // which is the index of the tapped row, so the saved value is the array entry
                // itself as a string. For example, picking the third row stores f[2].
                DialogUtil.createSingleListDialog(this@SettingActivity, "请选择线程数量", f,
                    DialogInterface.OnClickListener { dialog, which ->
                        SPUtils.put(mSharePred, "thread_num", f[which])
                        findViewById<Button>(R.id.mBtCpuThreadNum).text =
                            getString(R.string.identity_thread_num, f[which])
                    })
            }

        })
    }
}

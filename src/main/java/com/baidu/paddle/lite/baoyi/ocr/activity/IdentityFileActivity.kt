/*
 * Lists the plain-text record files from a fixed folder on external storage, newest first, and
 * lets the user open, share or delete one of them, or delete them all. getDirFile fills mFiles
 * once in onCreate, and sort orders it by modification time. FileAdapter renders that same list,
 * so a row position is also an index into mFiles. Tapping a row opens a function menu, and both
 * delete actions ask for confirmation first. After a confirmed delete, the files on disk and
 * mFiles change together and the adapter refreshes.
 */
package com.baidu.paddle.lite.baoyi.ocr.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import com.baidu.paddle.lite.baoyi.ocr.R
import com.baidu.paddle.lite.baoyi.ocr.utils.DialogUtil
import com.baidu.paddle.lite.baoyi.ocr.utils.FileSizeUtil
import com.baidu.paddle.lite.baoyi.ocr.utils.Util

import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

class IdentityFileActivity : BaseActivity() {

    /**
     * This is the only source of rows for the adapter and the click handlers. Entries are added
     * only by getDirFile and removed only by the delete actions.
     */
    private val mFiles = ArrayList<File>()
    private val mFileAdapter = FileAdapter()

    /**
     * Fills mFiles with the .txt files directly inside the record folder, newest first. A missing,
     * unlistable or empty folder shows a toast and leaves the list empty.
     */
    private fun getDirFile() {
        // This is a fixed folder under the external storage root, and no other location is ever
        // scanned.
        val path = File(Environment.getExternalStorageDirectory().toString() + "/示例应用/文字识别记录/")
        if (!path.exists()) {
            Toast.makeText(applicationContext, "没有发现文件", Toast.LENGTH_SHORT).show()
            return
        }
        // listFiles returns null when the path is not a readable directory, which is handled the
        // same as an empty folder.
        val files = path.listFiles()
        if (files == null || files.size == 0) {
            Toast.makeText(applicationContext, "没有发现文件", Toast.LENGTH_SHORT).show()
            return
        }
        for (f in files) {
            // Subfolders are skipped, and the suffix test ignores case, so both a.txt and b.TXT
            // are listed.
            if (f.isFile && f.name.toLowerCase().endsWith("txt"))
                mFiles.add(f)
        }
        // Results are appended without clearing mFiles first. onCreate is the only caller, so each
        // activity instance scans the folder once.
        sort();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_identity_file)

        // The list is filled before the adapter is attached, so the first layout already shows the
        // files.
        getDirFile()
        findViewById<ListView>(R.id.mLvFiles).adapter = mFileAdapter
        // The menu entries come from this resource, and the tapped index is matched by number
        // below. The array order must therefore stay: open, share, delete one, delete all.
        val f = resources.getStringArray(R.array.functions)
        findViewById<ListView>(R.id.mLvFiles).onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    itemView: View?,
                    position: Int,
                    id: Long
                ) {
                    DialogUtil.createSingleListDialog(
                        this@IdentityFileActivity,
                        "功能",
                        f,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                when (which) {
                                    0 -> {
                                        openFile(mFiles[position])
                                    }
                                    1 -> {//分享
                                        Util.shareBook(
                                            this@IdentityFileActivity, mFiles[position].path
                                        )
                                    }
                                    2 -> {//删除
                                        DialogUtil.createDialog(
                                            this@IdentityFileActivity,
                                            null,
                                            "确定删除该文件吗?",
                                            "确定",
                                            "取消",
                                            object : DialogInterface.OnClickListener {
                                                override fun onClick(
                                                    dialog: DialogInterface?,
                                                    which: Int
                                                ) {
                                                    // The file is removed from disk, then from mFiles at
                                                    // the same position, before the adapter redraws. For
                                                    // example, deleting row 2 of 5 leaves 4 rows, and
                                                    // the old row 3 becomes row 2.
                                                    mFiles[position].delete()
                                                    mFiles.removeAt(position)
                                                    mFileAdapter.notifyDataSetChanged()
                                                    Toast.makeText(
                                                        applicationContext,
                                                        "删除成功", Toast.LENGTH_SHORT
                                                    ).show()
                                                }
                                            }, null
                                        ).show()
                                    }
                                    3 -> {//删除
                                        DialogUtil.createDialog(
                                            this@IdentityFileActivity,
                                            null,
                                            "确定删除全部记录吗？",
                                            "确定",
                                            "取消",
                                            object : DialogInterface.OnClickListener {
                                                override fun onClick(
                                                    dialog: DialogInterface?,
                                                    which: Int
                                                ) {
                                                    // Deletes every listed file, then empties the list
                                                    // so no rows remain. Files in the folder that were
                                                    // never listed, such as non-txt files, are left on
                                                    // disk.
                                                    mFiles.forEach { it.delete() }
                                                    mFiles.clear()
                                                    mFileAdapter.notifyDataSetChanged()
                                                    Toast.makeText(
                                                        applicationContext,
                                                        "删除成功", Toast.LENGTH_SHORT
                                                    ).show()
                                                }
                                            }, null
                                        ).show()
                                    }
                                }
                            }
                        })
                }
            }
    }

    /**
     * 打开文件
     */
    fun openFile(file: File) {
        val intent = Intent()
        val uri: Uri
        intent.action = Intent.ACTION_VIEW
        // From Android 7.0 a file URI passed to another app is rejected. A FileProvider content
        // URI is used instead, with read and write grants for the receiving app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            // getUriForFile needs a FileProvider registered under this authority whose configured
            // paths cover the record folder.
            uri = FileProvider.getUriForFile(this, "com.baidu.paddle.lite.baoyi.ocr.fileprovider", file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(file)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setDataAndType(uri, "text/plain")
        startActivity(intent)
    }

    fun sort() {
        Collections.sort(mFiles, object : Comparator<File> {
            override fun compare(file: File, newFile: File): Int {
                // The comparison is reversed to put the newest first. For modification times 100
                // and 200, comparing the 100 file with the 200 file returns 1, so the older file
                // sorts after the newer one.
                return if (file.lastModified() < newFile.lastModified()) {
                    1
                } else if (file.lastModified() == newFile.lastModified()) {
                    0
                } else {
                    -1
                }
            }
        })
    }

    /**
     * Adapter over mFiles. Item ids are just positions, so they shift after a deletion.
     */
    inner class FileAdapter : BaseAdapter() {
        override fun getCount() = mFiles.size

        override fun getItem(position: Int) = mFiles[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
            var convertView = view
            /**
             * 重用convertView
             */
            var holder: ViewHolder? = null
            // A new row is inflated only when no recycled view is offered. Its ViewHolder is
            // stored in the tag, so later reuse of the row skips the findViewById lookup.
            if (convertView == null) {
                convertView = LayoutInflater.from(this@IdentityFileActivity)
                    .inflate(R.layout.item_file_list, parent, false)
                holder = ViewHolder(convertView)
                convertView!!.tag = holder
            } else {
                if (holder == null)
                    holder = convertView.tag as ViewHolder
            }
            // Each row shows the file name, a line break, then the size that FileSizeUtil formats
            // from length() in bytes.
            holder!!.textView.text =
                getItem(position).name + ", \n文件大小：" + FileSizeUtil.formetFileSize(getItem(position).length())
            return convertView
        }

        inner class ViewHolder(var view: View) {

            var textView: TextView = view.findViewById(R.id.item_text)

        }
    }
}

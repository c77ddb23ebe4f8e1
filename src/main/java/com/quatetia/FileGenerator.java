/*
 * Creates files of preset sizes in a fixed folder on external storage as an AsyncTask, with
 * progress shown in a non-cancelable dialog. Either the selections are given and the task starts
 * at once, or a multi-choice dialog collects presets through SizeChoiceListener and
 * CreateClickListener fills selections and starts it. In the background each file is preallocated,
 * then filled block by block with generated text. One shared Progress object is published after
 * each block and after each file. The static sequence and charIndex counters make each block's
 * content differ.
 */
package com.quatetia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class FileGenerator extends AsyncTask<Void, Progress, Void> {

    /**
     * Bytes per block, 512 KiB. File sizes are counted in these blocks, so two blocks make 1 MiB.
     */
    static Integer blockSize = 512 * 1024;
    public static File testDir = new File(Environment.getExternalStorageDirectory(),
            "000-yunpan-test-file");
    /**
     * Labels line up by index with sizePresets; SizeChoiceListener uses the checked index into the
     * presets.
     */
    private static final String[] sizeLabels = {
            "100个1M",
            "10个2M",
            "10个5M",
            "10个10M",
            "5个20M",
            "2个50M",
            "1个100M",
            "1个2G",
    };
    /**
     * Each entry is {blocks per file, file count}; {20, 10} gives ten files of 20 × 512 KiB = 10
     * MiB. The largest, 4000 blocks, is 2,097,152,000 bytes, which still fits in the int products
     * used below.
     */
    final static Integer[][] sizePresets = {
            // 1M
            ViewUtils.asArray(2, 100),

            // 2M
            ViewUtils.asArray(4, 10),

            // 5M
            ViewUtils.asArray(10, 10),

            // 10M
            ViewUtils.asArray(20, 10),

            // 20M
            ViewUtils.asArray(40, 5),

            // 50M
            ViewUtils.asArray(100, 2),

            // 100M
            ViewUtils.asArray(200, 1),

            // 2G
            ViewUtils.asArray(4000, 1)
    };

    private ProgressBar progressBar;
    private TextView messageView;
    private Dialog progressDialog;

    /**
     * Starts at the clock in millis and rises by one for each generated block; each value is
     * written into that block's header.
     */
    public static long sequence = System.currentTimeMillis();

    ArrayList<Pair<Integer, Integer>> selections;
    /**
     * Picks the fill letter, cycling through the 21 letters a to u, one step per block.
     */
    public static int charIndex = 0;

    /**
     * 构造函数!
     */
    public FileGenerator(
            ArrayList<Pair<Integer, Integer>> selections,
            Context context) {
        // Starts the background work at once, then shows the progress dialog.
        this.selections = selections;

        // 创建文件
        this.execute();

        // 显示进度对话框
        this.showProgressDialog(context);
    }

    public FileGenerator(Context context) {
        // Only shows the size dialog; the task starts when CreateClickListener confirms a
        // non-empty choice.
        this.showCreateDialog(context);
    }

    /**
     * 删除测试
     */
    public final static int deleteTestFiles() {
        // Returns how many entries the folder listed, counting each whether its delete succeeded
        // or not. It returns 0 when listFiles gives null.
        int deleted = 0;

        File[] files = testDir.listFiles();

        if (files != null) {
            for (File f : files) {
                f.delete();
            }

            deleted = files.length;
        }

        return deleted;
    }

    /**
     * 构建文件
     */
    private File buildFile(File dir, int size, int index, Date now) {
        // The name starts with the size in MiB, computed as blocks / 2. For example, 20 blocks at
        // index 3 give "10M_3__" followed by the time formatted once for the whole run.
        String fileName = (size / 2) + "M_" + index + "__" + ViewUtils.dateFormat.format(now);
        return new File(dir, fileName);
    }

    /**
     * 显示创建文件对话框
     */
    private void showCreateDialog(Context context) {

        // Stays null until CreateClickListener fills it on confirm.
        this.selections = null;

        final HashSet<Integer[]> sel = new HashSet<Integer[]>();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("创建文件");
        DialogInterface.OnMultiChoiceClickListener listener = new SizeChoiceListener(this, sel);
        // A null checked array starts with nothing checked.
        builder.setMultiChoiceItems(sizeLabels, null, listener);
        DialogInterface.OnClickListener action = new CreateClickListener(this, sel, context);
        builder.setPositiveButton("创建所选文件", action);
        Dialog dialog = builder.create();
        dialog.show();
    }

    final void showProgressDialog(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.progress_area, null);
        messageView = (TextView) v.findViewById(R.id.txt);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Creating file ...");
        // Back and outside touches do not close it, so it stays until onPostExecute dismisses it.
        Dialog dialog = builder.setView(v).setCancelable(false).create();
        this.progressDialog = dialog;
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 后台线程创建多个文件
     */
    protected Void generateFiles(Void... files) {

        long total = 0;

        Date now = new Date();

        long pTotal = 0;

        // Total bytes for the bar: count × blocks × blockSize, summed over all selections.
        for (Pair<Integer, Integer> p : selections) {
            int blockSize = p.first * FileGenerator.blockSize;
            pTotal += p.second * blockSize;
        }

        // 初始化进度!
        Progress p = new Progress(pTotal, 0, "Starting");

        publishProgress(p);

        // 如果不是目录, 那么
        if (!testDir.isDirectory()) {
            // Creates the folder on first use; an existing folder is reused as is.
            testDir.mkdir();
        }

        for (Pair<Integer, Integer> deal : selections) {

            int blocks = deal.first;
            int times = deal.second;

            for (int i = 0; i < times; i++) {

                File file = buildFile(testDir, blocks, i, now);

                // A file that throws is logged and skipped, and the loop moves on to the next one.
                try {
                    writeFile(file, blocks, p);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                total += blocks * blockSize;

                // Sets done to the full size of every file so far, written or not. This replaces
                // whatever partial count writeFile left after a failure.
                p.done = total;

                publishProgress(p);
            }

        }

        return null;
    }

    /**
     * 写入文件
     */
    public void writeFile(File file, int blocks, Progress p) throws IOException {

        // Deletes any older file of the same name so the new one starts empty.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream out = new FileOutputStream(file);

        FileChannel ch = out.getChannel();

        long offset = 0;

        long size = blocks * FileGenerator.blockSize;

        p.fileName = file.getName();

        // Writing one byte at the last offset gives the file its full length before the blocks are
        // written; for 2 blocks that offset is 1,048,575.
        ch.write(ByteBuffer.allocate(1), size - 1); // 预分配

        try {
            for (int x = 0; x < blocks; x++) {
                // Each block is built fresh, so it carries its own timestamp, sequence number and
                // fill letter.
                byte[] content = buildContent(FileGenerator.blockSize, null);
                ByteBuffer buffer = ByteBuffer.wrap(content);
                // Blocks go back to back from offset 0; block x starts at x × blockSize.
                ch.position(offset);
                offset += FileGenerator.blockSize;

                ch.write(buffer);

                // Counts each block into the shared total, so the bar moves even within a single
                // large file.
                p.done += FileGenerator.blockSize;

                publishProgress(p);
            }
        } finally {
            ViewUtils.closeQuietly(out);
            ViewUtils.closeQuietly(ch);
        }
    }

    protected void hideProgress(Void v) {
        this.progressDialog.dismiss();
    }

    protected void updateProgress(Progress... progresses) {
        // Skips updates until showProgressDialog has set the dialog and its views.
        if (this.progressDialog != null) {
            Progress p = progresses[0];
            this.messageView.setText(p.fileName);

            this.progressBar.setMax(100);

            // Percent done as a float; 3 MiB of 10 MiB gives 30. A total of 0 gives NaN, which the
            // int cast turns into 0.
            int v = (int) (((float) p.done / (float) p.total) * 100f);

            progressBar.setProgress(v);
        }
    }

    /**
     * 制造内容!
     */
    public byte[] buildContent(int size, String firstLine) throws IOException {

        // Builds one block of exactly size bytes: an optional first line, a timestamp line, a
        // sequence line, then one repeated letter and a final newline.
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);

        if (firstLine != null) {
            out.write(firstLine.getBytes());
            out.write('\n');
        }

        out.write((ViewUtils.dateFormat.format(new Date()) + "\n").getBytes());

        out.write(Long.toString(FileGenerator.sequence++).getBytes());
        out.write('\n');

        char c = (char) ('a' + ((charIndex++ % 21)));

        // Fills up to size − 1 bytes so the closing newline ends the block at exactly size. A
        // 40-byte header with size 524288 gives 524247 letters plus the newline.
        for (int x = out.size() + 1; x < size; x++) {
            out.write(c);
        }
        out.write('\n');
        out.flush();
        out.close();

        return out.toByteArray();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return this.generateFiles(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after the background work and closes the progress dialog.
        this.hideProgress(result);
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        // Runs on the UI thread for each publishProgress call.
        this.updateProgress(values);
    }
}

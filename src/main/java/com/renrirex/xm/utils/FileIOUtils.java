/*
 * Copies an InputStream into a file through a 512 KiB buffered output stream, either overwriting
 * or appending, and can report progress to an OnProgressUpdateListener after each chunk. Once the
 * copy starts, the finally block closes both streams. The result tells whether the copy finished
 * without an IOException.
 */
package com.renrirex.xm.utils;

import com.renrirex.xm.log.XLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件输入输出工具类
 */
public class FileIOUtils
{
    // 缓冲区大小(单位：字节)
    private static final int sBufferSize = 512 * 1024;

    /**
     * Overwrites rather than appends, and reports no progress.
     */
    public static boolean writeFileFromIS(final String filePath, final InputStream is)
    {
        return writeFileFromIS(FileUtils.getFileByPath(filePath), is, false, null);
    }

    // 写入输入流到文件，返回写入成功状态
    public static boolean writeFileFromIS(final File file, final InputStream is, final boolean append,
                                          final OnProgressUpdateListener listener)
    {
        // Returns false before any copying when the stream is null or FileUtils cannot create or
        // find the file.
        if (null == is || !FileUtils.createOrExistsFile(file))
        {
            return false;
        }
        OutputStream os = null;
        try
        {
            os = new BufferedOutputStream(new FileOutputStream(file, append), sBufferSize);
            if (null == listener)
            {
                byte data[] = new byte[sBufferSize];
                for (int len; (len = is.read(data)) != -1; )
                {
                    os.write(data, 0, len);
                }
            }
            else
            {
                // available() only estimates the remaining bytes. With 1,048,576 available and a
                // full 524,288-byte first read, the listener gets 0.5; an estimate of 0 makes the
                // double division report Infinity.
                double totalSize = is.available();
                // 开始进度
                listener.onProgressUpdate(0);
                int curSize = 0;
                byte data[] = new byte[sBufferSize];
                for (int len; (len = is.read(data)) != -1; )
                {
                    os.write(data, 0, len);
                    curSize += len;
                    listener.onProgressUpdate(curSize / totalSize);
                }
            }
            return true;
        }
        catch (IOException e)
        {
            XLog.printStackTrace(e);
            return false;
        }
        finally
        {
            // The caller's input stream is closed here on success and on failure alike, so it
            // cannot be reused afterwards.
            try
            {
                is.close();
            }
            catch (IOException e)
            {
                XLog.printStackTrace(e);
            }
            try
            {
                if (null != os)
                {
                    os.close();
                }
            }
            catch (IOException e)
            {
                XLog.printStackTrace(e);
            }
        }
    }

    /**
     * Receives progress as a fraction of the initial available() count, starting with 0.
     */
    public interface OnProgressUpdateListener
    {
        void onProgressUpdate(double progress);
    }
}

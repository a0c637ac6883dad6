/*
 * Holds a handle to a native speech recognition context and runs transcription on it with the
 * preferred thread count from WhisperCpuConfig. After each native run, results are read back one
 * segment at a time by index, up to the native segment count. A zero handle marks the context as
 * released: release frees it once and zeroes it, finalize calls release, and both transcription
 * methods return null once it is zero.
 */
package com.sollatra.transclib;

import java.util.ArrayList;
import java.util.List;

public class WhisperContext {

    // 原生上下文指针
    private long  ptr;

    WhisperContext(long ptr) {
        this.ptr = ptr;
    }

    // 释放whisper ctx
    @Override
    protected void finalize() {
        // 释放上下文
        release();
    }


    /** 获取检测到的语言 返回字符串 */
    public String getDetectedLanguage() {
        return getDetectedLanguage(ptr);
    }


    /** 释放引擎资源  */
    public void release() {
        // Checking and then zeroing the handle makes a second call, such as the one from finalize
        // after an explicit release, do nothing.
        if (ptr != 0) {
            freeContext(ptr);
            ptr = 0;
        }
    }


    /**
     * 流式音频数据
     *
     * @param samples    音频采样
     * @param lang 指定的语言代码
     * @return 识别的文本，上下文已释放时返回null
     */
    public String streamData(final float[] samples, final String lang) {
        if (ptr == 0L) return null;

        // 使用首选线程数
        final int numThreads = WhisperCpuConfig.INSTANCE.getPreferredThreadCount();

        //流式处理语音
        transcribeStreamStep(ptr, samples, numThreads, lang);
        // Segments are read from the context after the step and joined in order with no separator;
        // if there are no segments, the result is an empty string.
        int count = getTextSegmentCount(ptr);
        // 返回文本
        String result =  "";
        for (int i = 0; i < count; i++) {
            result += getTextSegment(ptr, i);
        }
        return result;
    }


    /**
     * 转录音频数据
     *
     * @param samples    音频采样
     * @param langCode 指定的语言代码
     * @param listener 监听函数
     * @return 分段数据，上下文已释放时返回null
     */
    public List<TranscriptionSegment> transcribeData(final float[] samples, final String langCode, WhisperListener listener) {
        if (ptr == 0L) return null;
        // 使用首选线程数
        final int numThreads = WhisperCpuConfig.INSTANCE.getPreferredThreadCount();

        // 转录语音
        fullTranscribe(ptr, samples, numThreads, langCode, listener);
        int count = getTextSegmentCount(ptr);
        // 返回分段文本
        List<TranscriptionSegment> data = new ArrayList<>();
        for (int i = 0; i < count; i++) {

            String sentence = getTextSegment(ptr, i);
            // Native times come back as long and are narrowed to int, then stored unchanged as the
            // segment's times.
            int startTime= (int) getSegmentStart(ptr, i);
            int endTime= (int) getSegmentEnd(ptr, i);
            data.add(new TranscriptionSegment(sentence, startTime, endTime));
        }
        return data;
    }


     native void fullTranscribe(long ptr, float[] audioData, int numThreads, String language, WhisperListener listener);

     native int getTextSegmentCount(long ptr);

     native long getSegmentStart(long ptr, int index);

     native long getSegmentEnd(long ptr, int index);

     native String getTextSegment(long ptr, int index);

     native String getDetectedLanguage(long ptr);

     native void transcribeStreamStep(long ptr, float[] audioData, int numThreads, String language);

     native void endStream(long ptr);

     native void freeContext(long ptr);
}

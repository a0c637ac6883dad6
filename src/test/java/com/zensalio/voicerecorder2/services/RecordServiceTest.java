package com.zensalio.voicerecorder2.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.zensalio.voicerecorder2.model.Record;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zensalio.voicerecorder2.AppTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import app.prefs.RecordRepository;
import app.recorder.IRecordService;

@RunWith(AppTestRunner.class)
public class RecordServiceTest {

    @Test
    public void recordsAndSavesAWavFile() throws Exception {
        Application app = RecorderHarness.setUp("5", 8000, true);
        ServiceController<RecordService> controller = Robolectric.buildService(RecordService.class, new Intent(app, RecordService.class)).create();
        IRecordService service = IRecordService.asInterface(controller.get().onBind(new Intent()));
        List<Record> before = RecordRepository.getInstance(app).getRecords();
        service.startRecording();
        RecorderHarness.waitFor(() -> service.state() == 1 && RecorderHarness.fed >= 8000);
        Thread.sleep(100);
        service.stop();
        RecorderHarness.waitFor(() -> RecordRepository.getInstance(app).getRecords().size() > before.size());

        List<Record> records = new ArrayList<>(RecordRepository.getInstance(app).getRecords());
        records.removeAll(before);
        Record record = records.get(0);
        File file = new File(record.getData());
        assertTrue(file.getName(), file.getName().endsWith(".wav"));
        assertEquals(44 + 16000, file.length());
        assertEquals(1000, record.getDurationMs());
        try (RandomAccessFile wav = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[4];
            wav.readFully(head);
            assertEquals("RIFF", new String(head));
            wav.seek(40);
            assertEquals(16000, Integer.reverseBytes(wav.readInt()));
        }
    }
}

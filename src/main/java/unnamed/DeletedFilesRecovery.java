package unnamed;

import android.content.Context;

import com.zensalio.voicerecorder2.model.DeletedRecord;
import com.google.android.gms.internal.playcore_hsdp.zzg;
import com.google.android.play.core.hsdp.service.HsdpDeepLinkServiceFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DeletedFilesRecovery implements MetadataLoader, zzg {
    public Context context;

    public DeletedFilesRecovery(Context context, boolean z) {
        this.context = context;
    }

    // The first character is the least significant digit.
    public static long decodeBase62(String str) {
        if (str.length() == 0) {
            return 0L;
        }
        long j = 0;
        for (int length = str.length() - 1; length >= 0; length--) {
            j = (j * 62) + "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz".indexOf(str.charAt(length));
        }
        return j;
    }


    public static File resolveRestoreFile(DeletedRecord rec) {
        File file = new File(rec.path);
        File targetFolder = file.getParentFile().getParentFile();

        String originalName = rec.fileName;
        String ext = FileNames.getExtension(originalName);
        String base = FileNames.getBaseName(originalName);
        File dest = new File(targetFolder, originalName);
        if (!dest.exists()) {
            return dest;
        }
        for (int i = 0; i < 20; i++) {
            dest = new File(targetFolder, base + "-" + i + ext);
            if (!dest.exists()) break;
        }
        return dest;
    }

    public static File ensureRecoveryFolder(File parentDir) {
        if (parentDir == null) {
            ErrorReporter2.report("Root file is null");
            return null;
        }
        File folder = new File(parentDir.getAbsolutePath() + "/.deleted");
        File nomediaFile = new File(folder.getAbsolutePath() + "/.nomedia");
        if (!folder.exists() || !folder.isDirectory()) {
            if (folder.exists() && folder.isFile()) {
                if (folder.isFile() && folder.exists()) {
                    folder.delete();
                }
            }
            if (!folder.mkdir()) {
                ErrorReporter2.report("Unable to create recovery folder");
                return null;
            }
        }
        if (!nomediaFile.exists()) {
            try {
                File sensitiveUbiquityWatcher = new File(folder.getAbsolutePath() + "/.nomedia");
                sensitiveUbiquityWatcher.createNewFile();
            } catch (Exception ignored) {}
        }
        return folder;
    }


    public static ArrayList listDeletedRecords(File folder) {
        if (folder == null) {
            return new ArrayList<>();
        }
        File[] files = folder.listFiles();
        if (files == null) {
            return new ArrayList<>();
        }
        ArrayList arrayList = new ArrayList();
        for (File file : files) {
            // Names look like ".deleted<name>#<base62 number>".
            if (file.getName().startsWith(".deleted") && file.getName().contains("#")) {
                try {
                    String str = file.getName().substring(8);
                    int lastIndexOf = str.lastIndexOf("#");
                    String substring = str.substring(0, lastIndexOf);
                    String substring2 = str.substring(lastIndexOf + 1);
                    arrayList.add(new DeletedRecord(substring, file.getAbsolutePath(), decodeBase62(substring2), file.lastModified(), file.length(), ThemeFileUtils.getMediaDuration(file)));
                } catch (Exception ignored) {}
            }
        }
        return arrayList;
    }

    @Override
    public void initialize(MediaHelpers mediaHelpers) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer", 0);
        LinkedBlockingDeque linkedBlockingDeque = new LinkedBlockingDeque();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, timeUnit, linkedBlockingDeque, threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new DispatchRunnable2(11, this, mediaHelpers, threadPoolExecutor));
    }

    @Override
    public Object zza() {
        Context context = this.context;
        return HsdpDeepLinkServiceFactory._lambda$createInternal$1(context);
    }


    public final ServiceComponent createComponent() {
        if (context != null) {
            ServiceComponent component = new ServiceComponent();
            component.baseProvider = ScopedProvider.of(DefaultFactory.INSTANCE);
            ContextInstance contextInstance = new ContextInstance(context);
            component.contextInstance = contextInstance;
            ConsentContext consentContext = new ConsentContext(contextInstance, 27);
            component.holderProvider = ScopedProvider.of(new MultiTypeHolder(24, contextInstance, consentContext, false));
            ContextInstance hostContext = component.contextInstance;
            component.animatedHost = new AnimatedHost(hostContext, 7);
            Provider2 provider = ScopedProvider.of(new ViewAdapterHolder(hostContext));
            AnimatedHost animatedHost = component.animatedHost;
            Provider2 d2 = ScopedProvider.of(new SwitchingFactory(3, animatedHost, provider));
            component.hostProvider = d2;
            IndexedFactory indexedFactory = new IndexedFactory(19);
            ContextInstance sharedContext = component.contextInstance;
            SwitchingProvider switchingProvider = new SwitchingProvider(6, sharedContext, d2, indexedFactory);
            Provider2 baseProvider = component.baseProvider;
            Provider2 holderProvider = component.holderProvider;
            ProviderBundle bundle = new ProviderBundle(baseProvider, holderProvider, switchingProvider, d2, d2, 1);
            ProviderGroup group = new ProviderGroup(sharedContext, holderProvider, d2, switchingProvider, baseProvider, d2, d2);
            SnackbarQueue snackbarQueue = new SnackbarQueue(baseProvider, d2, switchingProvider, d2, 20);
            component.rootProvider = ScopedProvider.of(new CompositeFactory(12, bundle, group, snackbarQueue));
            return component;
        }
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
    }

    public ArrayList collectDeletedRecords() {
        File recordingsDir = ThemeFileUtils.getRecordingsDir(context, true);
        File deletedDir = null;
        if (recordingsDir != null) {
            try {
                deletedDir = ensureRecoveryFolder(recordingsDir);
            } catch (Exception e) {
                deletedDir = null;
            }
        }
        File recordingsDir2 = ThemeFileUtils.getRecordingsDir(context, false);
        File deletedDir2 = null;
        if (recordingsDir2 != null) {
            try {
                deletedDir2 = ensureRecoveryFolder(recordingsDir2);
            } catch (Exception e2) {
                deletedDir2 = null;
            }
        }

        ArrayList records = listDeletedRecords(deletedDir);
        if (deletedDir2 != null && deletedDir != null && !deletedDir2.getAbsolutePath().equals(deletedDir.getAbsolutePath())) {

            records.addAll(listDeletedRecords(deletedDir2));
        }
        return records;
    }

    public DeletedFilesRecovery() {}
}

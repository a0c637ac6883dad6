/*
 * Static helpers for a node tree, app theming, files and media, and text hit-testing. Four visitor
 * methods walk nodes whose kindSet has the 262144 bit, either up through ancestor chains or down
 * through descendants, and expand delegating nodes with the same explicit-stack pattern; each
 * reports an unattached starting node through Check.fail. The theme methods and isDarkTheme read
 * night mode and color theme from Repository.provider and apply one shared dark-mode rule.
 * findCharOffsetInRange builds per-character edge arrays for one layout line, splits the line into
 * bidi runs and scans them for a segment the caller's predicate accepts. The remaining methods are
 * independent conversions and queries that share no state and need no call order.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.webkit.WebView;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Category;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.Bidi;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so the class is used through its name and is never instantiated by
 * the code here.
 */
public abstract class ThemeFileUtils {
    /**
     * Visits ancestors of the given node that have the same key and the same runtime class,
     * calling block on each match. Scanning starts at the node's parent inside its own chain and
     * then moves to each enclosing chain, from that chain's tail toward its head. A block result
     * of false ends the whole walk at once; true continues.
     */
    public static final void visitAncestors(KeyedNode keyed, Function block) {
        NodeBase nodeBase = (NodeBase) keyed;
        // Precondition: the node must be attached; detached nodes go to Check.fail before any
        // parent links are read.
        if (!nodeBase.node.isAttached) {
            Check.fail("visitAncestors called on an unattached node");
        }
        // Starting at the parent means the node itself is never passed to block, even though it
        // trivially matches its own key and class.
        NodeBase parent = nodeBase.node.parent;
        NodeChain headNode = NodeUtils.requireChain(keyed);
        while (headNode != null) {
            // The head's aggregateChildKindSet works as a filter for the whole chain: if it lacks
            // the 262144 bit, no node in this chain is examined and the walk jumps to the
            // enclosing chain.
            if ((((NodeBase) headNode.nodes.head).aggregateChildKindSet & 262144) != 0) {
                while (parent != null) {
                    if ((parent.kindSet & 262144) != 0) {
                        NodeBase selectedNode = parent;
                        NodeStack pathToSelectedNode = null;
                        // Depth-first expansion of one ancestor. Usually selectedNode carries the
                        // single pending node. pathToSelectedNode is allocated only when a
                        // delegating node has two or more qualifying delegates.
                        while (selectedNode != null) {
                            boolean isLeaf = true;
                            if (selectedNode instanceof KeyedNode) {
                                KeyedNode currentKeyedNode = (KeyedNode) selectedNode;
                                // A match needs equal keys, compared through Objects2.areEqual,
                                // and exactly the same class, so a subclass with the same key is
                                // skipped. The block is invoked only after both tests pass.
                                if (Objects2.areEqual(keyed.getKey(), currentKeyedNode.getKey()) && keyed.getClass() == currentKeyedNode.getClass()
                                        && !((Boolean) block.invoke(currentKeyedNode))) {
                                    return;
                                }
                                // A KeyedNode is treated as a leaf: even if it is also a
                                // DelegatingNode, its delegates are not expanded.
                                isLeaf = false;
                            }
                            if (isLeaf && (selectedNode.kindSet & 262144) != 0 && selectedNode instanceof DelegatingNode) {
                                int branches = 0;
                                // Delegates are walked through their child links, and only those
                                // with the 262144 bit count. Example with qualifying delegates A,
                                // B, C: A becomes selectedNode; at B, A and then B are pushed and
                                // selectedNode is cleared; at C, only C is pushed because
                                // selectedNode is already null.
                                for (NodeBase node2 = ((DelegatingNode) selectedNode).delegate; node2 != null; node2 = node2.child) {
                                    if ((node2.kindSet & 262144) != 0) {
                                        ++branches;
                                        if (branches == 1) {
                                            selectedNode = node2;
                                            continue;
                                        }
                                        if (pathToSelectedNode == null) {
                                            pathToSelectedNode = new NodeStack(new NodeBase[16]);
                                        }
                                        NodeBase nodeBase2 = selectedNode;
                                        if (nodeBase2 != null) {
                                            pathToSelectedNode.add(nodeBase2);
                                            selectedNode = null;
                                        }
                                        pathToSelectedNode.add(node2);
                                    }
                                }
                                // With exactly one qualifying delegate, it is processed next
                                // without touching the stack. With zero or several, the next node
                                // is taken from the stack, so in the A, B, C example C is visited
                                // first, then B, then A.
                                if (branches == 1) continue;
                            }
                            // Takes the next pending node from the stack; the inner loop ends once
                            // this yields null.
                            selectedNode = NodeUtils.pop(pathToSelectedNode);
                        }
                    }
                    parent = parent.parent;
                }
            }
            // After the chain is exhausted, the walk moves to the enclosing chain and resumes at
            // its tail node. If that chain has no nodes, parent becomes null and the next loop
            // pass only climbs further.
            headNode = headNode.getParent();
            if (headNode != null) {
                ModifierChain chain = headNode.nodes;
                if (chain != null) {
                    parent = (TailNode) chain.tail;
                    continue;
                }
            }
            // Reached when there is no enclosing chain or it has no node list; headNode is then
            // null or nodeless, so the outer loop either ends or skips to the next chain.
            parent = null;
        }
    }

    /**
     * Depth-first visit of the descendants of keyNode, calling block on every KeyedNode whose key
     * equals the given string; class is not compared. The block's TraversalResult controls the
     * walk: CancelTraversal stops everything, and SkipSubtreeAndContinueTraversal drops the rest
     * of the current chain and its children. Any other value continues.
     */
    public static final void visitSubtreeByTag(NodeBase keyNode, String key, Function block) {
        // The failure message names visitSubtreeIf although the method has a different name; only
        // the attached check matters here.
        if (!keyNode.node.isAttached) {
            Check.fail("visitSubtreeIf called on an unattached node");
        }
        NodeStack stack = new NodeStack(new NodeBase[16]);
        NodeBase root = keyNode.node;
        NodeBase firstChild = root.child;
        // If the root has no child node, scanning starts directly with the root's child chains.
        // Otherwise the first child starts the scan, so the rest of the root's own chain is
        // covered through the child links walked below.
        if (firstChild == null) {
            NodeUtils.pushChildren(stack, root);
        } else {
            stack.add(firstChild);
        }
        nextNode:
        while (stack.size != 0) {
            // The stack is used LIFO, so the children pushed most recently are explored first.
            NodeBase head = (NodeBase) stack.removeAt(stack.size - 1);
            // A head whose aggregateChildKindSet lacks the 262144 bit is not scanned, but its
            // children are still pushed at the end of the pass.
            if ((head.aggregateChildKindSet & 262144) != 0) {
                // Walks down the chain through child links and stops at the first detached node,
                // so nodes after a detached one in the same chain are not visited.
                for (NodeBase nodeBase = head; nodeBase != null && nodeBase.isAttached; nodeBase = nodeBase.child) {
                    if ((nodeBase.kindSet & 262144) != 0) {
                        NodeBase current = nodeBase;
                        NodeStack visited = null;
                        while (current != null) {
                            if (current instanceof KeyedNode) {
                                KeyedNode currentKeyedNode = (KeyedNode) current;
                                TraversalResult trItem;
                                // key.equals is called on the argument, so the key must not be
                                // null, while a KeyedNode returning a null key simply does not
                                // match.
                                if (key.equals(currentKeyedNode.getKey())) {
                                    trItem = (TraversalResult) block.invoke(currentKeyedNode);
                                } else {
                                    trItem = TraversalResult.ContinueTraversal;
                                }
                                if (trItem == TraversalResult.CancelTraversal) {
                                    return;
                                }
                                if (trItem == TraversalResult.SkipSubtreeAndContinueTraversal) {
                                    // Jumping to nextNode also skips the pushChildren call for
                                    // this head, which is what prunes the subtree.
                                    continue nextNode;
                                }
                            } else if ((current.kindSet & 262144) != 0 && current instanceof DelegatingNode) {
                                int branches = 0;
                                for (NodeBase node2 = ((DelegatingNode) current).delegate; node2 != null; node2 = node2.child) {
                                    if ((node2.kindSet & 262144) != 0) {
                                        ++branches;
                                        if (branches == 1) {
                                            current = node2;
                                            continue;
                                        }
                                        if (visited == null) {
                                            visited = new NodeStack(new NodeBase[16]);
                                        }
                                        NodeBase nodeBase2 = current;
                                        if (nodeBase2 != null) {
                                            visited.add(nodeBase2);
                                            current = null;
                                        }
                                        visited.add(node2);
                                    }
                                }
                                if (branches == 1) continue;
                            }
                            current = NodeUtils.pop(visited);
                        }
                    }
                }
            }
            // Children are pushed only after the whole head chain has been scanned without a skip
            // or cancel.
            NodeUtils.pushChildren(stack, head);
        }
    }

    /**
     * Same traversal as visitSubtreeByTag, but a node matches only when its key equals keyed's key
     * (null-safe through Objects2.areEqual) and its class is identical to keyed's class.
     */
    public static final void visitSubtreeSameKind(KeyedNode keyed, Function function) {
        NodeBase nodeBase = (NodeBase) keyed;
        if (!nodeBase.node.isAttached) {
            Check.fail("visitSubtreeIf called on an unattached node");
        }
        NodeStack stack = new NodeStack(new NodeBase[16]);
        // The walk begins below the given node's own entry, so keyed itself is not passed to the
        // function.
        NodeBase root = nodeBase.node;
        NodeBase firstChild = root.child;
        if (firstChild == null) {
            NodeUtils.pushChildren(stack, root);
        } else {
            stack.add(firstChild);
        }
        nextNode:
        while (stack.size != 0) {
            NodeBase head = (NodeBase) stack.removeAt(stack.size - 1);
            if ((head.aggregateChildKindSet & 262144) != 0) {
                for (NodeBase node = head; node != null && node.isAttached; node = node.child) {
                    if ((node.kindSet & 262144) != 0) {
                        NodeBase current = node;
                        NodeStack visited = null;
                        while (current != null) {
                            if (current instanceof KeyedNode) {
                                KeyedNode currentKeyedNode = (KeyedNode) current;
                                TraversalResult trItem;
                                // The function is called only for matches; every other keyed node
                                // counts as ContinueTraversal.
                                if (Objects2.areEqual(keyed.getKey(), currentKeyedNode.getKey()) && keyed.getClass() == currentKeyedNode.getClass()) {
                                    trItem = (TraversalResult) function.invoke(currentKeyedNode);
                                } else {
                                    trItem = TraversalResult.ContinueTraversal;
                                }
                                if (trItem == TraversalResult.CancelTraversal) {
                                    return;
                                }
                                if (trItem == TraversalResult.SkipSubtreeAndContinueTraversal) {
                                    continue nextNode;
                                }
                            } else if ((current.kindSet & 262144) != 0 && current instanceof DelegatingNode) {
                                int branches = 0;
                                for (NodeBase node2 = ((DelegatingNode) current).delegate; node2 != null; node2 = node2.child) {
                                    if ((node2.kindSet & 262144) != 0) {
                                        ++branches;
                                        if (branches == 1) {
                                            current = node2;
                                            continue;
                                        }
                                        if (visited == null) {
                                            visited = new NodeStack(new NodeBase[16]);
                                        }
                                        NodeBase nodeBase2 = current;
                                        if (nodeBase2 != null) {
                                            visited.add(nodeBase2);
                                            current = null;
                                        }
                                        visited.add(node2);
                                    }
                                }
                                if (branches == 1) continue;
                            }
                            current = NodeUtils.pop(visited);
                        }
                    }
                }
            }
            NodeUtils.pushChildren(stack, head);
        }
    }

    /**
     * Picks one of sixteen app base themes: eight color themes, each in a light and a dark
     * variant. It applies the theme to the activity and then calls ThemeRefresher.apply. This is
     * the action-bar half of applyActivityTheme plus the refresher call.
     */
    public static void applyAppTheme(ThemedActivity themedActivity) {
        Repository repository = Repository.provider.get(themedActivity.getApplication());
        int themeMode = repository.getNightMode();
        ColorTheme colorTheme = repository.getColorTheme();
        // Night mode 1 forces dark. Night mode -1 follows the system: the night bits of uiMode
        // (mask 48) must equal 32. Any other stored value, for example 2, gives the light theme.
        boolean useDarkTheme = themeMode == 1 || (themeMode == -1 && (themedActivity.getResources().getConfiguration().uiMode & 48) == 32);
        int theme = 0;
        // Mapping depends on ColorTheme's ordinal order, so reordering that enum changes which
        // style each stored color gets.
        switch (colorTheme.ordinal()) {
            case 0: { // Default
                theme = useDarkTheme ? R.style.AppBaseTheme_Dark : R.style.AppBaseTheme;
                break;
            }
            case 1: { // Blue
                theme = useDarkTheme ? R.style.BlueAppBaseTheme_Dark : R.style.BlueAppBaseTheme;
                break;
            }
            case 2: { // Green
                theme = useDarkTheme ? R.style.GreenAppBaseTheme_Dark : R.style.GreenAppBaseTheme;
                break;
            }
            case 3: { // Yellow
                theme = useDarkTheme ? R.style.YellowAppBaseTheme_Dark : R.style.YellowAppBaseTheme;
                break;
            }
            case 4: { // Pink
                theme = useDarkTheme ? R.style.PinkAppBaseTheme_Dark : R.style.PinkAppBaseTheme;
                break;
            }
            case 5: { // Purple
                theme = useDarkTheme ? R.style.PurpleAppBaseTheme_Dark : R.style.PurpleAppBaseTheme;
                break;
            }
            case 6: { // Orange
                theme = useDarkTheme ? R.style.OrangeAppBaseTheme_Dark : R.style.OrangeAppBaseTheme;
                break;
            }
            case 7: { // Teal
                theme = useDarkTheme ? R.style.TealAppBaseTheme_Dark : R.style.TealAppBaseTheme;
                break;
            }
            default: {
                // An ordinal outside 0..7 goes to Assertions.unreachable, and the early return
                // skips both setTheme and the refresher.
                Assertions.unreachable();
                return;
            }
        }
        // setTheme runs before ThemeRefresher.apply, so the refresher sees the new theme.
        themedActivity.setTheme(theme);
        ThemeRefresher.apply(themedActivity);
    }

    /**
     * Same night-mode rule and color mapping as applyAppTheme. When useActionBar is false it picks
     * the NoActionBar variant of each style. Unlike applyAppTheme it does not call ThemeRefresher.
     */
    public static void applyActivityTheme(Activity activity, boolean useActionBar) {
        Repository repository = Repository.provider.get(activity.getApplication());
        int nightMode = repository.getNightMode();
        ColorTheme theme = repository.getColorTheme();
        boolean nightModeSelected = nightMode == 1 || (nightMode == -1 && (activity.getResources().getConfiguration().uiMode & 48) == 32);

        int newTheme = 0;
        // The action-bar branch sets the theme and returns, so the NoActionBar switch below runs
        // only when useActionBar is false.
        if (useActionBar) {
            switch (theme.ordinal()) {
                case 0: { // Default
                    if (nightModeSelected) {
                        newTheme = R.style.AppBaseTheme_Dark;
                    } else {
                        newTheme = R.style.AppBaseTheme;
                    }
                    break;
                }
                case 1: { // Blue
                    if (nightModeSelected) {
                        newTheme = R.style.BlueAppBaseTheme_Dark;
                    } else {
                        newTheme = R.style.BlueAppBaseTheme;
                    }
                    break;
                }
                case 2: { // Green
                    if (nightModeSelected) {
                        newTheme = R.style.GreenAppBaseTheme_Dark;
                    } else {
                        newTheme = R.style.GreenAppBaseTheme;
                    }
                    break;
                }
                case 3: { // Yellow
                    if (nightModeSelected) {
                        newTheme = R.style.YellowAppBaseTheme_Dark;
                    } else {
                        newTheme = R.style.YellowAppBaseTheme;
                    }
                    break;
                }
                case 4: { // Pink
                    if (nightModeSelected) {
                        newTheme = R.style.PinkAppBaseTheme_Dark;
                    } else {
                        newTheme = R.style.PinkAppBaseTheme;
                    }
                    break;
                }
                case 5: { // Purple
                    if (nightModeSelected) {
                        newTheme = R.style.PurpleAppBaseTheme_Dark;
                    } else {
                        newTheme = R.style.PurpleAppBaseTheme;
                    }
                    break;
                }
                case 6: { // Orange
                    if (nightModeSelected) {
                        newTheme = R.style.OrangeAppBaseTheme_Dark;
                    } else {
                        newTheme = R.style.OrangeAppBaseTheme;
                    }
                    break;
                }
                case 7: { // Teal
                    if (nightModeSelected) {
                        newTheme = R.style.TealAppBaseTheme_Dark;
                    } else {
                        newTheme = R.style.TealAppBaseTheme;
                    }
                    break;
                }
                default: {
                    Assertions.unreachable();
                    return;
                }
            }
            activity.setTheme(newTheme);
            return;
        }
        // Mirror of the switch above, with each light and dark style replaced by its NoActionBar
        // counterpart.
        switch (theme.ordinal()) {
            case 0: { // Default
                if (nightModeSelected) {
                    newTheme = R.style.AppBaseTheme_Dark_NoActionBar;
                } else {
                    newTheme = R.style.AppBaseTheme_NoActionBar;
                }
                break;
            }
            case 1: { // Blue
                if (nightModeSelected) {
                    newTheme = R.style.BlueAppBaseTheme_Dark_NoActionBar;
                } else {
                    newTheme = R.style.BlueAppBaseTheme_NoActionBar;
                }
                break;
            }
            case 2: { // Green
                if (nightModeSelected) {
                    newTheme = R.style.GreenAppBaseTheme_Dark_NoActionBar;
                } else {
                    newTheme = R.style.GreenAppBaseTheme_NoActionBar;
                }
                break;
            }
            case 3: { // Yellow
                if (nightModeSelected) {
                    newTheme = R.style.YellowAppBaseTheme_Dark_NoActionBar;
                } else {
                    newTheme = R.style.YellowAppBaseTheme_NoActionBar;
                }
                break;
            }
            case 4: { // Pink
                if (nightModeSelected) {
                    newTheme = R.style.PinkAppBaseTheme_Dark_NoActionBar;
                } else {
                    newTheme = R.style.PinkAppBaseTheme_NoActionBar;
                }
                break;
            }
            case 5: { // Purple
                if (nightModeSelected) {
                    newTheme = R.style.PurpleAppBaseTheme_Dark_NoActionBar;
                } else {
                    newTheme = R.style.PurpleAppBaseTheme_NoActionBar;
                }
                break;
            }
            case 6: { // Orange
                if (nightModeSelected) {
                    newTheme = R.style.OrangeAppBaseTheme_Dark_NoActionBar;
                } else {
                    newTheme = R.style.OrangeAppBaseTheme_NoActionBar;
                }
                break;
            }
            case 7: { // Teal
                if (nightModeSelected) {
                    newTheme = R.style.TealAppBaseTheme_Dark_NoActionBar;
                } else {
                    newTheme = R.style.TealAppBaseTheme_NoActionBar;
                }
                break;
            }
            default: {
                Assertions.unreachable();
                return;
            }
        }
        activity.setTheme(newTheme);
    }

    /**
     * Ranks value 2 first, then 4, then all others as equal. The sign is decided only by whether
     * the first argument is the top value present. Examples: (2,4) gives -1, (4,2) gives 1, (4,7)
     * gives -1, (3,5) gives 0. When both arguments are 2, or both are 4, the result is -1.
     */
    public static int comparePriority(int priority, int priority2) {
        // The check for 2 runs before the check for 4, so (4,2) is decided here as 1 and never
        // reaches the 4 branch.
        if (priority == 2 || priority2 == 2) {
            if (priority != 2) {
                return 1;
            }
            return -1;
        }
        if (priority == 4 || priority2 == 4) {
            if (priority != 4) {
                return 1;
            }
            return -1;
        }
        return 0;
    }

    /**
     * Stores n's number as its decimal string under a parameter name made by Base64Util.encode of
     * key.a. Repeated calls with the same key go through requestParams.put with the same name.
     */
    public static final void putFormattedNumber(RequestParams requestParams, ads_mobile_sdk.y11 n, ads_mobile_sdk.kj3 key) {
        String num = String.valueOf(n.getNumber());
        requestParams.put(Base64Util.encode(key.a), num);
    }

    /**
     * From API 31 (S) the check looks for generic or emulator markers in the build fingerprint, or
     * ranchu in the hardware name. Older releases only check whether the device name starts with
     * generic.
     */
    public static boolean isEmulator() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return Build.FINGERPRINT.contains("generic")
                    || Build.FINGERPRINT.contains("emulator")
                    || Build.HARDWARE.contains("ranchu");
        } else {
            return Build.DEVICE.startsWith("generic");
        }
    }

    /**
     * Binary search over an ascending array. It returns the index of the key, or -(insertionPoint
     * + 1) when the key is absent. Example: [10, 20, 30] with key 25 probes index 1, then index 2,
     * ends with low = 2 and returns -3. An empty array returns -1. With duplicate values, any one
     * of the equal indexes may be returned.
     */
    public static final int binarySearchLong(long[] lArray, long keyNode) {
        int low = 0;
        int n = lArray.length - 1;
        while (low <= n) {
            // The unsigned shift halves the sum as if unsigned, so the midpoint stays correct even
            // if low + n overflows int.
            int pvtIdx = n + low >>> 1;
            long intValue = lArray[pvtIdx];
            if (keyNode <= intValue) {
                if (keyNode >= intValue) {
                    return pvtIdx;
                }
                n = pvtIdx - 1;
                continue;
            }
            low = pvtIdx + 1;
        }
        return -(low + 1);
    }

    /**
     * Writes content as UTF-8 into a file of that name in the app cache directory, replacing any
     * existing file. Returns the file, or null on an IOException from create, write or close.
     */
    public static File writeCacheFile(Context context, String fileName, String content) {
        File file;
        try {
            File cacheDir = context.getCacheDir();
            File cacheFile = new File(cacheDir, fileName);
            // The old file is deleted first so createNewFile starts from an empty file rather than
            // appending to old bytes.
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            cacheFile.createNewFile();
            byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
            FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            fileOutputStream.close();
            file = cacheFile;
        } catch (IOException e) {
            file = null;
        }
        return file;
    }

    public static Intent createViewIntent(String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.addFlags(1208483840);
        if (url.startsWith("market://details")) {
            intent.setPackage("com.android.vending");
        }
        return intent;
    }

    /**
     * Deletes an existing regular file when its extension passes the chosen rule. The extension is
     * the text after the last dot, for example "a.b.temp" gives "temp", and a name with no dot
     * gives "". Null or missing files are ignored.
     */
    public static void deleteTempFile(File file, boolean deleteUnknownFiles) {
        if (file != null && file.isFile() && file.exists()) {
            String files = file.getAbsolutePath();
            File intent = new File(files);
            String string = intent.getName();
            int n = string.lastIndexOf('.');
            String intent2 = n == -1 ? "" : string.substring(n + 1);
            boolean shouldDelete;
            // In this mode a file is deleted if its canonical path contains the app package name
            // followed by the cache folder, or if its extension is one of the three listed. If the
            // canonical path cannot be resolved, the file is kept.
            if (deleteUnknownFiles) {
                try {
                    shouldDelete = file.getCanonicalPath().contains("com.zensalio.voicerecorder2" + File.separator + "cache") || intent2.equals("temp") || intent2.equals("cut_recording_tempVR") || intent2.equals("recovery");
                } catch (IOException e) {
                    shouldDelete = false;
                }
            } else {
                // Otherwise the decision is left entirely to FileNames.isDeletableExtension for
                // the extracted extension.
                shouldDelete = FileNames.isDeletableExtension(intent2);
            }
            if (shouldDelete) {
                file.delete();
            }
        }
    }

    /**
     * Unit 1 is density-independent pixels, converted with the system display metrics rather than
     * an activity's. The float result is truncated toward zero, for example 10 dp at density 2.75
     * gives 27 px.
     */
    public static int dpToPx(float dp) {
        return (int)TypedValue.applyDimension(1, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Loads the class from the WebView provider's class loader without initializing it, calls its
     * static no-argument factory method by reflection and casts the result. Lookup or invocation
     * failures propagate as the declared checked exceptions.
     */
    public static InvocationHandler createWebViewFactoryHandler() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, ThemeFileUtils.getWebViewClassLoader());
        Method localMethod = clazz.getDeclaredMethod("createWebViewProviderFactory", new Class[0]);
        Object value = localMethod.invoke(null, new Object[0]);
        return (InvocationHandler) value;
    }

    /**
     * Scales large sizes down in steps and caps the result at 640. Integer division happens before
     * the multiply, so remainders are dropped. Examples: 1920 becomes 128 * 9 = 1152 and is capped
     * to 640; 700 becomes 87 * 6 = 522; 500 stays 500. Negative input passes through unchanged.
     */
    public static int clampSize(int value) {
        if (value >= 1280) {
            value = (value / 15) * 9;
        } else if (value >= 900) {
            value = (value / 12) * 8;
        } else if (value >= 600) {
            value = (value / 8) * 6;
        }
        return Math.min(640, value);
    }

    /**
     * Reads the right edge of character n from an array that interleaves left and right edges per
     * character, counted from n2. Example: n = 5, n2 = 3 reads index 5, the right edge of the
     * third character.
     */
    public static final float getOffsetAt(int n, int n2, float[] fArray) {
        return fArray[(n - n2) * 2 + 1];
    }

    /**
     * Looks up which color resource the current theme assigns to the attribute and returns that
     * color in resolved form. The TypedArray is recycled before getColor, since only the extracted
     * id is needed.
     */
    public static int resolveColorAttr(int color, Context context) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[] {color});
        int intColor = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return context.getColor(intColor);
    }

    /**
     * Returns the duration metadata in milliseconds, as reported by MediaMetadataRetriever. A
     * missing value gives 0, and so does any exception, including an unreadable file or a
     * non-numeric string.
     */
    public static int getMediaDuration(File file) {
        try {
            MediaMetadataRetriever retriever =  new MediaMetadataRetriever();
            String duration;
            try {
                retriever.setDataSource(file.getAbsolutePath());
                duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                // Release happens in finally, so the retriever is freed even when setDataSource or
                // extraction throws.
                Closeables.release(retriever);
            }
            if (duration != null) {
                return Integer.parseInt(duration);
            }
        }
        catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * Unless internal storage is requested, it prefers the second app-specific external files
     * directory, which on Android is a secondary volume, if that entry exists and is writable.
     * Otherwise it returns the Recordings subfolder of the primary external files directory.
     */
    public static File getRecordingsDir(Context context, boolean useInternalStorage) {
        if (!useInternalStorage) {
            File externalFilesDir = null;
            File[] files = context.getExternalFilesDirs(null);
            // Index 0 is the primary volume, so this check finds a second volume; an entry may
            // also be null when that volume is unavailable.
            if (files.length > 1) {
                externalFilesDir = files[1];
            }
            if (externalFilesDir != null && externalFilesDir.canWrite()) {
                return externalFilesDir;
            }
        }
        return context.getExternalFilesDir("Recordings");
    }

    /**
     * Default categories are recognized by comparing their name with localized strings: the
     * favorites name gets the heart drawable, the all-records name gets its own drawable, and any
     * other default gets the generic one. Custom categories map iconType 2 to 18 to fixed
     * drawables; any other type, including 0 and 1, falls back to the generic one.
     */
    public static int getCategoryIcon(Category category, Context context) {
        if (category.isDefault) {
            // Matching by display name means a default category is recognized only if its stored
            // name equals the string for the current locale.
            if (category.name.equals(context.getResources().getString(R.string.fav_records))) {
                return R.drawable.heart;
            } else if (category.name.equals(context.getResources().getString(R.string.all_record))) {
                return 2131230886;
            }
            return 2131231034;
        }
        final int iconResourceId;
        switch (category.iconType) {
            case 2:
                iconResourceId = 2131231032;
                break;
            case 3:
                iconResourceId = 2131230970;
                break;
            case 4:
                iconResourceId = 2131231279;
                break;
            case 5:
                iconResourceId = 2131230971;
                break;
            case 6:
                iconResourceId = 2131231452;
                break;
            case 7:
                iconResourceId = 2131230912;
                break;
            case 8:
                iconResourceId = 2131231240;
                break;
            case 9:
                iconResourceId = 2131231310;
                break;
            case 10:
                iconResourceId = 2131231340;
                break;
            case 11:
                iconResourceId = 2131230914;
                break;
            case 12:
                iconResourceId = 2131230967;
                break;
            case 13:
                iconResourceId = 2131230915;
                break;
            case 14:
                iconResourceId = 2131231277;
                break;
            case 15:
                iconResourceId = 2131231241;
                break;
            case 16:
                iconResourceId = 2131230976;
                break;
            case 17:
                iconResourceId = 2131231278;
                break;
            case 18:
                iconResourceId = 2131231317;
                break;
            default:
                iconResourceId = 2131231034;
        }
        return iconResourceId;
    }

    /**
     * Expects obj[key] to be an object of locale codes to strings. It returns the entry for loc,
     * else the "en" entry, else null; a missing key also gives null. Example:
     * {"title":{"de":"Hallo","en":"Hello"}} with loc "fr" returns "Hello". A non-object value
     * under key makes getJSONObject throw JSONException.
     */
    public static String getLocalizedString(JSONObject obj, String key, String loc) throws JSONException {
        if (!obj.has(key)) return null;
        JSONObject cur = obj.getJSONObject(key);
        if (cur.has(loc)) return cur.getString(loc);
        if (cur.has("en")) return cur.getString("en");
        return null;
    }

    /**
     * Returns the resource id the current theme assigns to the attribute, or 0 when it is unset or
     * not a resource reference. The array is recycled after reading.
     */
    public static int resolveAttrResourceId(int colorAttributeRes, Context context) {
        TypedArray typedValue = context.getTheme().obtainStyledAttributes(new int[] {colorAttributeRes});
        int color = typedValue.getResourceId(0,0);
        typedValue.recycle();
        return color;
    }

    /**
     * The byte count is first divided by 1024 in integer arithmetic, so sub-kilobyte remainders
     * are dropped. Values above 1024 MB switch to GB. Examples: 524288000 bytes prints 500.00 MB;
     * 1610612736 bytes is 1536 MB, which prints 1.50 GB. Formatting uses the default locale, so
     * the decimal separator can be a comma.
     */
    public static String formatFileSize(long size) {
        float mb = (size / 1024) / 1024F;
        boolean isGb = mb > 1024F;
        float value = isGb ? mb / 1024F : mb;
        String suffix = isGb ? "GB" : "MB";
        return String.format("%.2f %s", value, suffix);
    }

    /**
     * Hit-tests one layout line against rectF. It computes each character's left and right edge,
     * splits the line into bidi runs, and visits runs first to last when forward is true, last to
     * first otherwise. In each run that overlaps the rectangle horizontally, it walks the segments
     * supplied by lineRuns and returns the start offset (forward) or end offset (backward) of the
     * first segment whose bounds offsetPredicate accepts. It returns -1 for an empty line or when
     * no segment is accepted.
     */
    public static final int findCharOffsetInRange(TextLayoutHolder textLayoutHolder, Layout layout, BidiHolder bidiHolder, int line, RectF rectF, LineRuns lineRuns, OffsetPredicate offsetPredicate, boolean forward) {
        int lineTop = layout.getLineTop(line);
        int lineBottom = layout.getLineBottom(line);
        int lineStart = layout.getLineStart(line);
        int lineEnd = layout.getLineEnd(line);
        // An empty line has no characters to measure, so it falls through to -1.
        if (lineStart != lineEnd) {
            // Left and right bound of every character on the line, two floats per character
            int size = (lineEnd - lineStart) * 2;
            float[] array = new float[size];
            Layout textLayout = textLayoutHolder.layout;
            int charStart = textLayout.getLineStart(line);
            int charEnd = textLayoutHolder.lineEndOffset(line);
            // Guards the invariant the later indexing relies on: the array must hold two edges for
            // every character between charStart and charEnd.
            if (size < (charEnd - charStart) * 2) {
                Assert.fail("array.size - arrayStart must be greater or equal than (endOffset - startOffset) * 2");
            }
            OffsetCalculator offsetCalculator = new OffsetCalculator(textLayoutHolder);
            // Paragraph direction 1 means left to right. The third horizontalPosition argument
            // below is true exactly when the character's direction agrees with the paragraph's.
            boolean ltrParagraph = textLayout.getParagraphDirection(line) == 1;
            int arrayIndex = 0;
            for (int i = charStart; i < charEnd; ++i) {
                boolean rtlChar = textLayout.isRtlCharAt(i);
                float left;
                float right;
                // For a left-to-right character, the left edge is taken at offset i and the right
                // edge at i + 1. For a right-to-left character these are swapped, because its
                // logical start sits on its right side.
                if (ltrParagraph && !rtlChar) {
                    left = offsetCalculator.horizontalPosition(false, false, true, i);
                    right = offsetCalculator.horizontalPosition(true, true, true, i + 1);
                } else if (ltrParagraph && rtlChar) {
                    right = offsetCalculator.horizontalPosition(false, false, false, i);
                    left = offsetCalculator.horizontalPosition(true, true, false, i + 1);
                } else if (rtlChar) {
                    right = offsetCalculator.horizontalPosition(false, false, true, i);
                    left = offsetCalculator.horizontalPosition(true, true, true, i + 1);
                } else {
                    left = offsetCalculator.horizontalPosition(false, false, false, i);
                    right = offsetCalculator.horizontalPosition(true, true, false, i + 1);
                }
                // Slot 2k holds the left edge and slot 2k + 1 the right edge of character
                // lineStart + k. All later lookups subtract lineStart from an offset and double
                // it.
                array[arrayIndex] = left;
                array[arrayIndex + 1] = right;
                arrayIndex += 2;
            }
            Layout bidiLayout = (Layout) bidiHolder.layout;
            int runLineStart = bidiLayout.getLineStart(line);
            int runLineEnd = bidiLayout.getLineEnd(line);
            // Runs come from the paragraph's Bidi object. createLineBidi takes offsets relative to
            // the paragraph start, and each run start and limit is shifted back by runLineStart to
            // become absolute.
            int paragraph = bidiHolder.paragraphForOffset(runLineStart, false);
            int paragraphStart = bidiHolder.paragraphStart(paragraph);
            Bidi bidi = bidiHolder.paragraphBidi(paragraph);
            Bidi lineBidi;
            BidiRun[] bidiRuns;
            if (bidi != null && (lineBidi = bidi.createLineBidi(runLineStart - paragraphStart, runLineEnd - paragraphStart)) != null) {
                int runCount = lineBidi.getRunCount();
                bidiRuns = new BidiRun[runCount];
                for (int i = 0; i < runCount; ++i) {
                    // An odd embedding level marks a right-to-left run, for example level 1 in a
                    // left-to-right paragraph.
                    bidiRuns[i] = new BidiRun(lineBidi.getRunStart(i) + runLineStart, lineBidi.getRunLimit(i) + runLineStart,
                            lineBidi.getRunLevel(i) % 2 == 1);
                }
            } else {
                // Without bidi data, the whole line becomes one run whose direction is taken from
                // its first character.
                bidiRuns = new BidiRun[]{new BidiRun(runLineStart, runLineEnd, bidiLayout.isRtlCharAt(runLineStart))};
            }
            IntProgression intProgression;
            if (forward) {
                // Forward visits runs 0 up to count - 1; backward visits count - 1 down to 0. The
                // progression fields are read into locals below.
                intProgression = new IntProgressionForward(0, bidiRuns.length - 1, 1);
            } else {
                int runCount = bidiRuns.length;
                intProgression = new IntProgression(runCount - 1, 0, -1);
            }
            int index = intProgression.first;
            int last = intProgression.last;
            int step = intProgression.step;
            // Skips the loop when the progression is empty, such as a run array of length zero.
            if (step > 0 && index <= last || step < 0 && last <= index) {
                while (true) {
                    BidiRun bidiRun = bidiRuns[index];
                    boolean rtl = bidiRun.isRtl;
                    int runStart = bidiRun.start;
                    int runEnd = bidiRun.end;
                    float runLeft;
                    // Visual extent of the run: for a right-to-left run, the left edge belongs to
                    // its last logical character and the right edge to its first. For a
                    // left-to-right run it is the reverse.
                    if (rtl) {
                        runLeft = array[(runEnd - 1 - lineStart) * 2];
                    } else {
                        runLeft = array[(runStart - lineStart) * 2];
                    }
                    float runRight;
                    if (rtl) {
                        runRight = ThemeFileUtils.getOffsetAt(runStart, lineStart, array);
                    } else {
                        runRight = ThemeFileUtils.getOffsetAt(runEnd - 1, lineStart, array);
                    }
                    int result;
                    found:
                    {
                        if (forward) {
                            // Runs that do not overlap the rectangle horizontally are skipped with
                            // result -1.
                            if (runRight >= rectF.left && runLeft <= rectF.right) {
                                int offset;
                                // If the rectangle starts before the run's leading edge, the
                                // search begins at runStart. Otherwise a binary search keeps low's
                                // left edge at or before rect.left and high's past it. Example
                                // with left edges 0, 10, 20, 30 and rect.left 15: mid 2 moves high
                                // to 2, mid 1 moves low to 1, giving offset 1.
                                if (!rtl && rectF.left <= runLeft || rtl && rectF.right >= runRight) {
                                    offset = runStart;
                                } else {
                                    int high = runEnd;
                                    int low = runStart;
                                    while (high - low > 1) {
                                        int mid = (high + low) / 2;
                                        float midLeft = array[(mid - lineStart) * 2];
                                        if (!rtl && midLeft > rectF.left || rtl && midLeft < rectF.right) {
                                            high = mid;
                                            continue;
                                        }
                                        low = mid;
                                    }
                                    // For right-to-left runs the comparison is mirrored against
                                    // rect.right, and high is taken as the starting offset instead
                                    // of low.
                                    offset = rtl ? high : low;
                                }
                                // nextEnd finds the end of the segment reaching past offset, and
                                // previousStart its start. Both are then clamped to the run so
                                // bounds never read edges from another run.
                                int end = lineRuns.nextEnd(offset);
                                if (end != -1) {
                                    int start = lineRuns.previousStart(end);
                                    if (start < runEnd) {
                                        if (start < runStart) {
                                            start = runStart;
                                        }
                                        if (end > runEnd) {
                                            end = runEnd;
                                        }
                                        // Bounds span the full line height; only left and right
                                        // change per segment.
                                        RectF bounds = new RectF(0.0f, (float) lineTop, 0.0f, (float) lineBottom);
                                        while (true) {
                                            bounds.left = rtl ? array[(end - 1 - lineStart) * 2] : array[(start - lineStart) * 2];
                                            float boundsRight;
                                            if (rtl) {
                                                boundsRight = ThemeFileUtils.getOffsetAt(start, lineStart, array);
                                            } else {
                                                // end is exclusive, so it is reduced to the last
                                                // character before reading its right edge. It is
                                                // reassigned from nextEnd before the next pass, so
                                                // the decrement does not carry over.
                                                end--;
                                                boundsRight = ThemeFileUtils.getOffsetAt(end, lineStart, array);
                                            }
                                            bounds.right = boundsRight;
                                            // The predicate receives the segment bounds and the
                                            // query rectangle; the first accepted segment's start
                                            // offset is the answer.
                                            if ((Boolean) offsetPredicate.invoke(bounds, rectF)) {
                                                result = start;
                                                break found;
                                            }
                                            // Moves to the next segment. The run is abandoned when
                                            // lineRuns has none left or the next one begins at or
                                            // after runEnd.
                                            start = lineRuns.nextStart(start);
                                            if (start == -1 || start >= runEnd) {
                                                break;
                                            }
                                            end = lineRuns.nextEnd(start);
                                            if (end > runEnd) {
                                                end = runEnd;
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached when no segment in this run was accepted; -1 here lets the
                            // outer loop try the next run.
                            result = -1;
                        } else {
                            // Backward mirror of the block above. The search anchors on the
                            // rectangle's trailing edge, segments are walked from the end toward
                            // runStart, and the accepted segment's end offset is returned.
                            if (runRight >= rectF.left && runLeft <= rectF.right) {
                                int offset;
                                // If the rectangle reaches past the run's trailing edge, the
                                // search starts at the run's last character, runEnd - 1.
                                if (!rtl && rectF.right >= runRight || rtl && rectF.left <= runLeft) {
                                    offset = runEnd - 1;
                                } else {
                                    int high = runEnd;
                                    int low = runStart;
                                    while (high - low > 1) {
                                        int mid = (high + low) / 2;
                                        float midLeft = array[(mid - lineStart) * 2];
                                        if (!rtl && midLeft > rectF.right || rtl && midLeft < rectF.left) {
                                            high = mid;
                                            continue;
                                        }
                                        low = mid;
                                    }
                                    offset = rtl ? high : low;
                                }
                                // previousStart(offset + 1) finds the segment that contains offset
                                // itself, not the one after it.
                                int start = lineRuns.previousStart(offset + 1);
                                if (start != -1) {
                                    int end = lineRuns.nextEnd(start);
                                    // A segment ending at or before runStart lies entirely in an
                                    // earlier run, so it is ignored.
                                    if (end > runStart) {
                                        if (start < runStart) {
                                            start = runStart;
                                        }
                                        if (end > runEnd) {
                                            end = runEnd;
                                        }
                                        RectF bounds = new RectF(0.0f, (float) lineTop, 0.0f, (float) lineBottom);
                                        while (true) {
                                            bounds.left = rtl ? array[(end - 1 - lineStart) * 2] : array[(start - lineStart) * 2];
                                            bounds.right = rtl ? ThemeFileUtils.getOffsetAt(start, lineStart, array) : ThemeFileUtils.getOffsetAt(end - 1, lineStart, array);
                                            if ((Boolean) offsetPredicate.invoke(bounds, rectF)) {
                                                // The exclusive end of the accepted segment is
                                                // returned, so backward results point just past the
                                                // hit.
                                                result = end;
                                                break found;
                                            }
                                            // Steps to the previous segment and stops once it no
                                            // longer ends inside the run.
                                            end = lineRuns.previousEnd(end);
                                            if (end == -1 || end <= runStart) {
                                                break;
                                            }
                                            start = lineRuns.previousStart(end);
                                            if (start < runStart) {
                                                start = runStart;
                                            }
                                        }
                                    }
                                }
                            }
                            result = -1;
                        }
                    }
                    // The first run, in visiting order, that yields a non-negative offset decides
                    // the result; later runs are not examined.
                    if (result >= 0) {
                        return result;
                    }
                    if (index == last) {
                        return -1;
                    }
                    index += step;
                }
            }
        }
        return -1;
    }

    /**
     * From API 28 the public WebView API supplies the loader. Earlier releases call the hidden
     * static getFactory by reflection and use the factory object's class loader. Reflection
     * failures are logged and produce null.
     */
    public static ClassLoader getWebViewClassLoader() {
        if (Build.VERSION.SDK_INT >= 28) {
            return WebView.getWebViewClassLoader();
        }
        try {
            Method getFactory = WebView.class.getDeclaredMethod("getFactory");
            getFactory.setAccessible(true);
            Object factory = getFactory.invoke(null);
            return factory.getClass().getClassLoader();
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            Log2.log(e);
            return null;
        }
    }

    /**
     * Uses the same rule as the theme methods: stored night mode 1 means dark, and -1 means dark
     * only when the system uiMode night bits equal 32.
     */
    public static boolean isDarkTheme(Context context) {
        int theme = Repository.provider.get(context.getApplicationContext()).getNightMode();
        return (theme == 1) ||
                (theme == -1 &&
                        (context.getResources().getConfiguration().uiMode & 48) == 32);
    }

    public static boolean isRtlLocale() {
        // A layout direction of 1 is right to left, so this is true for locales such as Arabic or
        // Hebrew.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    /**
     * Collects the HEVC levels supported by the device's decoders as a JSON array of names,
     * deduplicated through a HashSet. Encoders are excluded, and on API 29 and above so are alias
     * entries, which repeat another codec. Only the level of each profile-level pair is recorded;
     * the profile is ignored.
     */
    public static JSONArray getHevcProfileLevels() {
        HashSet<String> levels = new HashSet<>();
        MediaCodecInfo[] codecInfos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
        int n = codecInfos.length;
        for (int i = 0; i < n; i++) {
            MediaCodecInfo codec = codecInfos[i];
            // isAlias exists only from API 29, so the version check must come first to avoid
            // calling it on older releases.
            if (!codec.isEncoder() && (Build.VERSION.SDK_INT < 29 || !codec.isAlias())) {
                String[] types = codec.getSupportedTypes();
                int n2 = types.length;
                for (int j = 0; j < n2; j++) {
                    String string = types[j];
                    if (string.equals("video/hevc")) {
                        MediaCodecInfo.CodecCapabilities capabilities = codec.getCapabilitiesForType("video/hevc");
                        if (capabilities != null) {
                            MediaCodecInfo.CodecProfileLevel[] profileLevels = capabilities.profileLevels;
                            int n3 = profileLevels.length;
                            for (int j2 = 0; j2 < n3; j2++) {
                                MediaCodecInfo.CodecProfileLevel profileLevel = profileLevels[j2];
                                int level = profileLevel.level;
                                String levelCode = String.valueOf(level);
                                // Each level is turned into a name by searching the public int
                                // constants of CodecProfileLevel whose names contain HEVC. The
                                // first one, in getFields order, with an equal value wins; if none
                                // matches, the decimal number is kept.
                                Field[] fields = MediaCodecInfo.CodecProfileLevel.class.getFields();
                                int fieldCount = fields.length;
                                for (int l = 0; l < fieldCount; l++) {
                                    Field field = fields[l];
                                    String name = field.getName();
                                    Class<?> type = field.getType();
                                    if (type == Integer.TYPE && name.contains("HEVC")) {
                                        try {
                                            // getInt(null) reads a static field, which is what
                                            // these public constants are.
                                            if (field.getInt(null) == level) {
                                                levelCode = name;
                                                break;
                                            }
                                        } catch (IllegalAccessException ex) {
                                            // An access failure is handed to the reporting call,
                                            // and the search continues with the next field.
                                            com.bytedance.sdk.openadsdk.fpz.rz.kgy(ex, "", "", "", 83);
                                        }
                                    }
                                }
                                levels.add(levelCode);
                            }
                        }
                    }
                }
            }
        }
        // The array follows HashSet iteration order, so the order of levels is not guaranteed
        // between calls.
        JSONArray json = new JSONArray();
        for (String string : levels) {
            json.put(string);
        }
        return json;
    }

    /**
     * Deletes an existing regular file and reports whether it is gone. In safe mode, only files
     * whose name starts with .deleted and contains # are eligible, for example .deleted#1.m4a;
     * rec.m4a returns false untouched. existsNow is true when the file vanished between checks or
     * the delete succeeded.
     */
    public static boolean deleteFileIfMatch(File file, boolean deleteOnError, boolean safeMode) {
        boolean deleted = false;
        if (file.isFile() && file.exists() && (!safeMode || (file.getName().startsWith(".deleted") && file.getName().contains("#")))) {
            boolean existsNow = false;
            if (!file.exists() || file.delete()) existsNow = true;
            // If deletion failed and deleteOnError is set, the file is scheduled for removal when
            // the JVM exits; the method still returns false.
            if (!existsNow && deleteOnError) file.deleteOnExit();
            deleted = existsNow;
        }
        return deleted;
    }

    /**
     * Maps the enum by ordinal, 0 to 4, to standard hash algorithm names. Reordering HashAlgorithm
     * would change the mapping. Any other ordinal goes to Precondition.unsupported and the method
     * returns null.
     */
    public static String getHashAlgorithmName(HashAlgorithm hashAlgorithm) {
        switch(hashAlgorithm.ordinal()) {
            case 0:
                return "SHA-1";
            case 1:
                return "SHA-224";
            case 2:
                return "SHA-256";
            case 3:
                return "SHA-384";
            case 4:
                return "SHA-512";
            default:
                Precondition.unsupported(hashAlgorithm, "Unsupported hash ");
                return null;
        }
    }

    /**
     * Same ancestor walk as visitAncestors, starting at the parent and moving through enclosing
     * chains. A node matches when key.equals its key, with no class check. key must be non-null,
     * and a block result of false stops the walk.
     */
    public static final void visitAncestorsByTag(NodeHost nodeHost, Object key, Function block) {
        if (!((NodeBase) nodeHost).node.isAttached) {
            Check.fail("visitAncestors called on an unattached node");
        }
        NodeBase nodeBase = ((NodeBase) nodeHost).node.parent;
        NodeChain headNode = NodeUtils.requireChain(nodeHost);
        while (headNode != null) {
            if ((((NodeBase) headNode.nodes.head).aggregateChildKindSet & 262144) != 0) {
                while (nodeBase != null) {
                    if ((nodeBase.kindSet & 262144) != 0) {
                        NodeBase selectedNode = nodeBase;
                        NodeStack pathToSelectedNode = null;
                        while (selectedNode != null) {
                            boolean isLeaf = true;
                            if (selectedNode instanceof KeyedNode) {
                                KeyedNode currentKeyedNode = (KeyedNode) selectedNode;
                                // Only matching nodes reach block. A non-matching KeyedNode is
                                // still treated as a leaf and is not expanded.
                                if (key.equals(currentKeyedNode.getKey()) && !((Boolean) block.invoke(currentKeyedNode))) {
                                    return;
                                }
                                isLeaf = false;
                            }

                            // Expansion of non-keyed delegating nodes follows the same branch
                            // counting as visitAncestors: one qualifying delegate is followed
                            // directly, and several are stacked.
                            if (isLeaf && (selectedNode.kindSet & 262144) != 0 && selectedNode instanceof DelegatingNode) {
                                int branches = 0;
                                for (NodeBase node2 = ((DelegatingNode) selectedNode).delegate; node2 != null; node2 = node2.child) {
                                    if ((node2.kindSet & 262144) != 0) {
                                        ++branches;
                                        if (branches == 1) {
                                            selectedNode = node2;
                                            continue;
                                        }
                                        if (pathToSelectedNode == null) {
                                            pathToSelectedNode = new NodeStack(new NodeBase[16]);
                                        }
                                        NodeBase nodeBase2 = selectedNode;
                                        if (nodeBase2 != null) {
                                            pathToSelectedNode.add(nodeBase2);
                                            selectedNode = null;
                                        }
                                        pathToSelectedNode.add(node2);
                                    }
                                }
                                if (branches == 1) continue;
                            }
                            selectedNode = NodeUtils.pop(pathToSelectedNode);
                        }
                    }
                    nodeBase = nodeBase.parent;
                }
            }
            headNode = headNode.getParent();
            if (headNode != null) {
                ModifierChain chain = headNode.nodes;
                if (chain != null) {
                    // The scan resumes at the tail of the enclosing chain, which continues the
                    // walk toward the root.
                    nodeBase = (TailNode) chain.tail;
                    continue;
                }
            }
            nodeBase = null;
        }
    }
}

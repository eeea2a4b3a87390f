/*
 * Provides a base for Flutter platform views whose Dart side talks to them over two method
 * channels named with the view id. attachToEngine must run first: it reads the engine controller's
 * private handler by reflection, opens the controller channel for subclass handlers, opens the
 * per-view channel that answers Dart "dispose", then builds the content view that getView returns.
 * The disposed flag is shared between that "dispose" handler and dispose(). A Dart "dispose"
 * forwards to the engine handler unless dispose() has already run.
 */
package unnamed

import android.content.Context
import android.view.View
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

abstract class BasePlatformView : PlatformView {
    companion object

    /**
     * Handles only the Dart "dispose" call; reading it before attachToEngine throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var methodChannel: MethodChannel
    /**
     * Passed to the subclass in initControllerChannel, which sets its handlers.
     */
    protected lateinit var controllerChannel: MethodChannel
    private lateinit var contentView: View
    private lateinit var handler: PlatformViewsChannel.PlatformViewsHandler
    /**
     * Set only by dispose(); a Dart "dispose" arriving afterwards is logged instead of forwarded.
     */
    private var disposed = false

    /**
     * NoSuchFieldException comes from getDeclaredField when the controller has no such field;
     * IllegalAccessException comes from reading it.
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun attachToEngine(context: Context, viewId: Int, args: Any?, engine: FlutterEngine) {
        val messenger = engine.dartExecutor.binaryMessenger

        // The controller keeps its platform views handler private, so it is read via reflection
        val field = engine.platformViewsController.javaClass.getDeclaredField("channelHandler")
        field.isAccessible = true
        handler = field[engine.platformViewsController] as PlatformViewsChannel.PlatformViewsHandler

        // With viewId 7 the names are "wk_platform_view_controller_7" and "wk_platform_view_7", so
        // each view instance gets its own pair of channels.
        controllerChannel = MethodChannel(messenger, "wk_platform_view_controller_$viewId")
        // Runs before methodChannel and contentView are set, so subclass setup here cannot rely on
        // either.
        initControllerChannel(messenger, viewId, controllerChannel)

        methodChannel = MethodChannel(messenger, "wk_platform_view_$viewId")
        methodChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                "dispose" -> {
                    if (disposed) {
                        LogUtil.warn("WkPlatformView", "dispose once,return")
                    } else {
                        handler.dispose(viewId)
                    }
                    // Replies success in both branches so the Dart call always completes.
                    result.success(null)
                }
                else -> result.notImplemented()
            }
        }

        // Created last, so getView before attachToEngine finishes throws.
        contentView = createContentView(context, viewId, args)
    }

    /**
     * Attach, detach and input-connection events are ignored.
     */
    override fun onFlutterViewAttached(flutterView: View) {
    }

    override fun onFlutterViewDetached() {
    }

    override fun onInputConnectionLocked() {
    }

    override fun onInputConnectionUnlocked() {
    }

    override fun getView(): View {
        return contentView
    }

    /**
     * This sets the flag and swaps the channel handlers for ones that hold no view, so a later Dart
     * "dispose" is still logged and answered. It does not dispose the handler.
     */
    override fun dispose() {
        disposed = true
        // The isInitialized checks let dispose run even if attachToEngine never did.
        if (::methodChannel.isInitialized) methodChannel.setMethodCallHandler { call, result ->
            if (call.method == "dispose") {
                LogUtil.warn("WkPlatformView", "dispose once,return")
                result.success(null)
            } else {
                result.notImplemented()
            }
        }
        // Clearing the handler stops subclass handlers from receiving further calls.
        if (::controllerChannel.isInitialized) controllerChannel.setMethodCallHandler(null)
    }

    abstract fun initControllerChannel(messenger: BinaryMessenger, viewId: Int, controllerChannel: MethodChannel)
    abstract fun createContentView(context: Context, viewId: Int, args: Any?): View
}

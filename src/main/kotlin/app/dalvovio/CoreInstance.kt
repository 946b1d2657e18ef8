/*
 * Starts the core and turns its snapshot callbacks into StateFlows. The handler is registered
 * before the core exists, so snapshots may arrive during Core.start. The handler keeps the latest
 * snapshot of each kind, and attach seeds the flows from those or, when none has arrived, asks the
 * core directly. After attach, every new snapshot goes straight into the flows. All handler
 * methods share one lock, so no snapshot can slip in between reading the cached value and
 * installing the flow.
 */
package app.dalvovio

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import uniffi.dalvovio.Core
import uniffi.dalvovio.EventHandler
import uniffi.dalvovio.LibraryModel
import uniffi.dalvovio.NodeModel

/**
 * A running core and its latest node and library snapshots.
 */
class CoreInstance private constructor(
    val instance: Core,
    val nodeState: StateFlow<NodeModel>,
    val libraryState: StateFlow<LibraryModel>,
) {
    /**
     * Keeps each snapshot the core sends; once the core has started, it feeds the state flows.
     */
    private class StateEventHandler : EventHandler {
        private var node: NodeModel? = null
        private var library: LibraryModel? = null
        /**
         * Null until attach runs; snapshots that arrive before then are only cached.
         */
        var nodeState: MutableStateFlow<NodeModel>? = null
        var libraryState: MutableStateFlow<LibraryModel>? = null

        @Synchronized
        override fun onNodeModelSnapshot(model: NodeModel) {
            node = model
            nodeState?.value = model
        }

        @Synchronized
        override fun onLibraryModelSnapshot(model: LibraryModel) {
            library = model
            libraryState?.value = model
        }

        @Synchronized
        fun attach(core: Core): CoreInstance {
            // For example, a node snapshot delivered during start seeds the flow; if none came,
            // getNodeModel supplies the first value.
            val nodeFlow = MutableStateFlow(node ?: core.getNodeModel()).also { nodeState = it }
            val libraryFlow = MutableStateFlow(library ?: core.getLibraryModel()).also { libraryState = it }
            return CoreInstance(core, nodeFlow, libraryFlow)
        }
    }

    companion object {
        suspend fun start(
            platformAppContext: PlatformAppContext,
            appSettings: AppSettings,
            coreProvider: ICoreProvider = CoreProvider,
        ): CoreInstance {
            val handler = StateEventHandler()
            val core = Core.start(handler, coreProvider.getOptions(platformAppContext, appSettings))
            return handler.attach(core)
        }
    }
}

/**
 * The program's core provider: the default options.
 */
object CoreProvider : ICoreProvider

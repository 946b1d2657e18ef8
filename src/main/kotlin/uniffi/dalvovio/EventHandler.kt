/*
 * Callbacks that each receive a full snapshot, one for NodeModel and one for LibraryModel.
 */
package uniffi.dalvovio

interface EventHandler {
    fun onNodeModelSnapshot(model: NodeModel)
    
    fun onLibraryModelSnapshot(model: LibraryModel)
    
    companion object
}

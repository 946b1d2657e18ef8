/*
 * Declares lazily built DrawableResource handles for the vector icons in this package's shared
 * resource directory and exposes each one as an extension property on Res.drawable. Each handle
 * pairs an id of the form "drawable:<name>" with a single ResourceItem whose path is MD plus
 * "drawable/<name>.xml", so the icon is found by that path. No handle is built until its property
 * is first read. The collector at the end reads every property, which forces all of them, and
 * registers each under its bare name in a map the caller supplies.
 */
package pelrerex.dalvovio.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Prefix shared by every item path in this file. It is private, so the font and string files each
 * hold their own copy of the same text, and a change to the resource directory has to be made in
 * all three.
 */
private const val MD: String = "composeResources/pelrerex.dalvovio.generated.resources/"

/**
 * Kotlin's lazy initializes in synchronized mode by default. The first read of the property below
 * builds one DrawableResource, and every later read, from any thread, gets that same instance.
 */
private val add_24px_delegate = lazy {
    // The empty qualifier set makes this the default variant for every locale, theme and density.
    // An offset and size of -1 mark the item as the whole file rather than a byte range, unlike
    // the string entries, which index into one shared file.
    DrawableResource(
    id = "drawable:add_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/add_24px.xml", -1, -1)),
)
}

/**
 * add_24px.xml
 */
public val Res.drawable.add_24px: DrawableResource by add_24px_delegate

/**
 * The name after "drawable:", the XML file name, the property name and the collector's map key are
 * all the same text. Renaming an icon therefore means changing all four together.
 */
private val arrow_back_24px_delegate = lazy {
    DrawableResource(
    id = "drawable:arrow_back_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/arrow_back_24px.xml", -1, -1)),
)
}

/**
 * arrow_back_24px.xml
 */
public val Res.drawable.arrow_back_24px: DrawableResource by arrow_back_24px_delegate

/**
 * The arrow icons differ only in their direction suffix. Each has its own delegate, so reading one
 * of them does not build the others.
 */
private val arrow_downward_24px_delegate = lazy {
    DrawableResource(
    id = "drawable:arrow_downward_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/arrow_downward_24px.xml", -1, -1)),
)
}

/**
 * arrow_downward_24px.xml
 */
public val Res.drawable.arrow_downward_24px: DrawableResource by arrow_downward_24px_delegate

private val arrow_forward_24px_delegate = lazy {
    DrawableResource(
    id = "drawable:arrow_forward_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/arrow_forward_24px.xml", -1, -1)),
)
}

/**
 * arrow_forward_24px.xml
 */
public val Res.drawable.arrow_forward_24px: DrawableResource by arrow_forward_24px_delegate

private val arrow_upward_24px_delegate = lazy {
    DrawableResource(
    id = "drawable:arrow_upward_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/arrow_upward_24px.xml", -1, -1)),
)
}

/**
 * arrow_upward_24px.xml
 */
public val Res.drawable.arrow_upward_24px: DrawableResource by arrow_upward_24px_delegate

/**
 * Building the handle only records a path and does not open the XML. A missing or misnamed file
 * under drawable/ therefore shows up only when the resource is loaded, not when the property is
 * first read.
 */
private val cell_tower_24px_delegate = lazy {
    DrawableResource(
    id = "drawable:cell_tower_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/cell_tower_24px.xml", -1, -1)),
)
}

/**
 * cell_tower_24px.xml
 */
public val Res.drawable.cell_tower_24px: DrawableResource by cell_tower_24px_delegate

private val check_circle_24px_delegate = lazy {
    DrawableResource(
    id = "drawable:check_circle_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/check_circle_24px.xml", -1, -1)),
)
}

/**
 * check_circle_24px.xml
 */
public val Res.drawable.check_circle_24px: DrawableResource by check_circle_24px_delegate

private val chevron_forward_24px_delegate = lazy {
    DrawableResource(
    id = "drawable:chevron_forward_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/chevron_forward_24px.xml", -1, -1)),
)
}

/**
 * chevron_forward_24px.xml
 */
public val Res.drawable.chevron_forward_24px: DrawableResource by chevron_forward_24px_delegate

private val close_24px_delegate = lazy {
    DrawableResource(
    id = "drawable:close_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/close_24px.xml", -1, -1)),
)
}

/**
 * close_24px.xml
 */
public val Res.drawable.close_24px: DrawableResource by close_24px_delegate

private val content_copy_24px_delegate = lazy {
    DrawableResource(
    id = "drawable:content_copy_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/content_copy_24px.xml", -1, -1)),
)
}

/**
 * content_copy_24px.xml
 */
public val Res.drawable.content_copy_24px: DrawableResource by content_copy_24px_delegate

/**
 * The same one-item, no-qualifier pattern applies here. To add a density- or theme-specific
 * variant, you would add a second ResourceItem with non-empty qualifiers to this set.
 */
private val delete_sweep_24px_delegate = lazy {
    DrawableResource(
    id = "drawable:delete_sweep_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/delete_sweep_24px.xml", -1, -1)),
)
}

/**
 * delete_sweep_24px.xml
 */
public val Res.drawable.delete_sweep_24px: DrawableResource by delete_sweep_24px_delegate

private val error_24px_delegate = lazy {
    DrawableResource(
    id = "drawable:error_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/error_24px.xml", -1, -1)),
)
}

/**
 * error_24px.xml
 */
public val Res.drawable.error_24px: DrawableResource by error_24px_delegate

private val folder_open_24px_delegate = lazy {
    DrawableResource(
    id = "drawable:folder_open_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/folder_open_24px.xml", -1, -1)),
)
}

/**
 * folder_open_24px.xml
 */
public val Res.drawable.folder_open_24px: DrawableResource by folder_open_24px_delegate

/**
 * Unlike its neighbours, this entry has no _24px suffix. Its id, file name, property name and map
 * key all use the bare "icon".
 */
private val icon_delegate = lazy {
    DrawableResource(
    id = "drawable:icon",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/icon.xml", -1, -1)),
)
}

/**
 * icon.xml
 */
public val Res.drawable.icon: DrawableResource by icon_delegate

private val info_24px_delegate = lazy {
    DrawableResource(
    id = "drawable:info_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/info_24px.xml", -1, -1)),
)
}

/**
 * info_24px.xml
 */
public val Res.drawable.info_24px: DrawableResource by info_24px_delegate

private val input_24px_delegate = lazy {
    DrawableResource(
    id = "drawable:input_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/input_24px.xml", -1, -1)),
)
}

/**
 * input_24px.xml
 */
public val Res.drawable.input_24px: DrawableResource by input_24px_delegate

private val network_node_24px_delegate = lazy {
    DrawableResource(
    id = "drawable:network_node_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/network_node_24px.xml", -1, -1)),
)
}

/**
 * network_node_24px.xml
 */
public val Res.drawable.network_node_24px: DrawableResource by network_node_24px_delegate

private val open_in_new_24px_delegate = lazy {
    DrawableResource(
    id = "drawable:open_in_new_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/open_in_new_24px.xml", -1, -1)),
)
}

/**
 * open_in_new_24px.xml
 */
public val Res.drawable.open_in_new_24px: DrawableResource by open_in_new_24px_delegate

private val p2p_24px_delegate = lazy {
    DrawableResource(
    id = "drawable:p2p_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/p2p_24px.xml", -1, -1)),
)
}

/**
 * p2p_24px.xml
 */
public val Res.drawable.p2p_24px: DrawableResource by p2p_24px_delegate

private val pending_24px_delegate = lazy {
    DrawableResource(
    id = "drawable:pending_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/pending_24px.xml", -1, -1)),
)
}

/**
 * pending_24px.xml
 */
public val Res.drawable.pending_24px: DrawableResource by pending_24px_delegate

/**
 * This is the last drawable declared. The collector below lists the same 21 names in the same
 * alphabetical order as these declarations.
 */
private val qr_code_scanner_24px_delegate = lazy {
    DrawableResource(
    id = "drawable:qr_code_scanner_24px",
    items = setOf(ResourceItem(setOf(), "${MD}drawable/qr_code_scanner_24px.xml", -1, -1)),
)
}

/**
 * qr_code_scanner_24px.xml
 */
public val Res.drawable.qr_code_scanner_24px: DrawableResource by qr_code_scanner_24px_delegate

/**
 * Fills the caller's map with name-to-handle pairs. The library's opt-in internal-API annotation
 * means callers must opt in before they can call it, and internal visibility keeps it inside this
 * module.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Each put reads an extension property, so this call forces all 21 lazy delegates. The keys are
  // the bare names, without the "drawable:" prefix used in the ids. A put replaces any entry
  // already in the map under the same key.
  map.put("add_24px", Res.drawable.add_24px)
  map.put("arrow_back_24px", Res.drawable.arrow_back_24px)
  map.put("arrow_downward_24px", Res.drawable.arrow_downward_24px)
  map.put("arrow_forward_24px", Res.drawable.arrow_forward_24px)
  map.put("arrow_upward_24px", Res.drawable.arrow_upward_24px)
  map.put("cell_tower_24px", Res.drawable.cell_tower_24px)
  map.put("check_circle_24px", Res.drawable.check_circle_24px)
  map.put("chevron_forward_24px", Res.drawable.chevron_forward_24px)
  map.put("close_24px", Res.drawable.close_24px)
  map.put("content_copy_24px", Res.drawable.content_copy_24px)
  map.put("delete_sweep_24px", Res.drawable.delete_sweep_24px)
  map.put("error_24px", Res.drawable.error_24px)
  map.put("folder_open_24px", Res.drawable.folder_open_24px)
  map.put("icon", Res.drawable.icon)
  map.put("info_24px", Res.drawable.info_24px)
  map.put("input_24px", Res.drawable.input_24px)
  map.put("network_node_24px", Res.drawable.network_node_24px)
  map.put("open_in_new_24px", Res.drawable.open_in_new_24px)
  map.put("p2p_24px", Res.drawable.p2p_24px)
  map.put("pending_24px", Res.drawable.pending_24px)
  // This is the last of the 21 entries. A drawable added above but not listed here can still be
  // reached through its property, but it will be absent from any map this function fills.
  map.put("qr_code_scanner_24px", Res.drawable.qr_code_scanner_24px)
}

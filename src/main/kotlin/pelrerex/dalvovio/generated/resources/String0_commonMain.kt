/*
 * Declares lazily built StringResource handles whose items all point into one shared
 * strings.commonMain.cvr file, each at its own byte offset and length. The collector at the end
 * registers all six under their keys. Unlike the drawables and fonts, each handle carries a
 * separate key field next to its "string:" id, and that key matches its map key.
 */
package pelrerex.dalvovio.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/pelrerex.dalvovio.generated.resources/"

private val connections_label_delegate = lazy {
    // Item fields give offset 10 and size 41, so this entry ends at byte 51 and the next starts at
    // 52, leaving one byte between entries. The same gap holds for every later pair: 52+39=91 then
    // 92, 92+40=132 then 133, 133+33=166 then 167, and 167+34=201 then 202.
    StringResource(
    id = "string:connections_label",
    key = "connections_label",
    items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 41)),
)
}

public val Res.string.connections_label: StringResource by connections_label_delegate

private val copy_button_description_delegate = lazy {
    StringResource(
    id = "string:copy_button_description",
    key = "copy_button_description",
    items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52, 39)),
)
}

public val Res.string.copy_button_description: StringResource by copy_button_description_delegate

private val home_relay_label_delegate = lazy {
    // Every offset depends on the bytes before it. Changing one string's length in the cvr file
    // shifts all the entries after it, so these numbers only match the file layout they describe.
    StringResource(
    id = "string:home_relay_label",
    key = "home_relay_label",
    items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 92, 40)),
)
}

public val Res.string.home_relay_label: StringResource by home_relay_label_delegate

private val node_id_label_delegate = lazy {
    StringResource(
    id = "string:node_id_label",
    key = "node_id_label",
    items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 133, 33)),
)
}

public val Res.string.node_id_label: StringResource by node_id_label_delegate

private val received_label_delegate = lazy {
    StringResource(
    id = "string:received_label",
    key = "received_label",
    items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 167, 34)),
)
}

public val Res.string.received_label: StringResource by received_label_delegate

private val sent_label_delegate = lazy {
    // This is the final entry: offset 202 plus size 26 ends at byte 228.
    StringResource(
    id = "string:sent_label",
    key = "sent_label",
    items = setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 202, 26)),
)
}

public val Res.string.sent_label: StringResource by sent_label_delegate

/**
 * Reading each property forces all six delegates. Each map key equals the resource's key field,
 * and put overwrites any existing entry with the same key.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  map.put("connections_label", Res.string.connections_label)
  map.put("copy_button_description", Res.string.copy_button_description)
  map.put("home_relay_label", Res.string.home_relay_label)
  map.put("node_id_label", Res.string.node_id_label)
  map.put("received_label", Res.string.received_label)
  map.put("sent_label", Res.string.sent_label)
}

/*
 * Empty nested objects that act as receivers for resource accessor extensions; they hold no
 * members themselves.
 */
package pelrerex.dalvovio.generated.resources

/**
 * The receiver of the generated resource accessors (Res.drawable.x, Res.string.x, Res.font.x); the
 * files they name are under composeResources/pelrerex.dalvovio.generated.resources/.
 */
object Res {
    object drawable

    object string

    object font
}

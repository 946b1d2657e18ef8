/*
 * Shows the waiting screen for one client, named by the nodeId in the Waiting route, and leaves it
 * once that client's state changes. On each composition, invoke finds the client in the shared
 * nodeModel state. While Waiting is still the current destination, an Accepted state replaces the
 * route with PreTransfer and a Closed state replaces it with Disconnected. Otherwise WaitingScreen
 * is drawn with a remembered back callback that defers to leaveClientScreen, and nothing is drawn
 * when no client matches.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.toRoute
import app.dalvovio.ui.screens.Disconnected
import app.dalvovio.ui.screens.PreTransfer
import app.dalvovio.ui.screens.Waiting
import app.dalvovio.ui.screens.WaitingScreen
import uniffi.dalvovio.ClientStateModel
import uniffi.dalvovio.NodeModel

/**
 * Composable for the route content of the waiting screen.
 */
internal class AppWaitingRouteContent(
    private val navController: NavHostController,
    private val nodeModel: State<NodeModel>,
    private val onShowNodeStatus: () -> Unit,
    private val leaveClientScreen: (nodeId: String) -> Boolean,
) :
    Function4<
            @ParameterName(name = "scope") AnimatedContentScope,
            @ParameterName(name = "backStackEntry") NavBackStackEntry,
            @ParameterName(name = "composer") Composer,
            @ParameterName(name = "changed") Int,
            Unit
            > {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        @Suppress("NAME_SHADOWING")
        var composer = composer
        if (isTraceInProgress()) {
            traceEventStart(
                1345908131,
                changed,
                -1,
                "app.dalvovio.App.<anonymous>.<anonymous>.<anonymous>.<anonymous> (App.kt:169)"
            )
        }

        // Reading nodeModel.value here makes the route recompose when the node model changes,
        // which is what lets the checks below react to Accepted or Closed.
        val args = backStackEntry.toRoute<Waiting>()
        val nodeId = args.nodeId
        val clientModel =
            nodeModel.value.clients.values.find { it.nodeId == nodeId }

        // when the client is accepted, navigate to PreTransfer and replace the
        // current route. when the client is closed, navigate to Disconnected.
        val currentDestination = navController.currentDestination
        // The route check stops a recomposition that runs after navigation from navigating a
        // second time.
        if (currentDestination != null && currentDestination.hasRoute<Waiting>()) {
            composer.startReplaceGroup(-1865174352)
            // The two state checks are separate, each in its own replace group, so their
            // remembered option lambdas keep distinct slots.
            if (clientModel?.state is ClientStateModel.Accepted) {
                composer.startReplaceGroup(-1865082499)
                val destination = PreTransfer(nodeId)
                val remembered = composer.rememberedValue()
                val builder: NavOptionsBuilder.() -> Unit =
                    if (remembered == Composer.Companion.Empty) {
                        val value: NavOptionsBuilder.() -> Unit = {
                            popUpTo<Waiting> {
                                inclusive = true
                            }
                        }
                        composer.updateRememberedValue(value)
                        value
                    } else {
                        remembered as NavOptionsBuilder.() -> Unit
                    }
                navController.navigate(destination, builder)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1871722017)
                composer.endReplaceGroup()
            }
            // A Closed client leaves the same way, with Disconnected(nodeId) taking the place of
            // Waiting.
            if (clientModel?.state is ClientStateModel.Closed) {
                composer.startReplaceGroup(-1864657892)
                val destination = Disconnected(nodeId)
                val remembered = composer.rememberedValue()
                val builder: NavOptionsBuilder.() -> Unit =
                    if (remembered == Composer.Companion.Empty) {
                        // Like the Accepted options, this lambda captures nothing, so it is built
                        // once and then read back from its slot.
                        val value: NavOptionsBuilder.() -> Unit = {
                            popUpTo<Waiting> {
                                inclusive = true
                            }
                        }
                        composer.updateRememberedValue(value)
                        value
                    } else {
                        remembered as NavOptionsBuilder.() -> Unit
                    }
                navController.navigate(destination, builder)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1871722017)
                composer.endReplaceGroup()
            }
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-1871722017)
            composer.endReplaceGroup()
        }

        // The null and non-null cases use different group keys, so the back callback's slot
        // belongs only to the non-null group.
        if (clientModel == null) {
            composer.startReplaceGroup(-1864288776)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-1864288775)
            // The non-short-circuit or runs both changed calls so each records its argument; the
            // callback is rebuilt when leaveClientScreen or nodeId differs from the last
            // composition.
            val invalid = composer.changed(leaveClientScreen) or composer.changed(nodeId)
            val remembered = composer.rememberedValue()
            val onBack: () -> Unit =
                if (invalid || remembered == Composer.Companion.Empty) {
                    @Suppress("RedundantLambdaOrAnonymousObject")
                    val value: () -> Unit = object : Function0<Unit> {
                        override fun invoke() {
                            // The Boolean returned by leaveClientScreen is not used.
                            leaveClientScreen(nodeId)
                        }
                    }
                    composer.updateRememberedValue(value)
                    value
                } else {
                    remembered as () -> Unit
                }

            // Passing 0 as the changed mask leaves WaitingScreen to compare its arguments itself.
            WaitingScreen(
                onShowNodeStatus,
                clientModel,
                onBack,
                composer,
                0,
            )
            composer.endReplaceGroup()
        }

        // Closes the trace section opened at the start of invoke, again only when tracing is
        // active.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

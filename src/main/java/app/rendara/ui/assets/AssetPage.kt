/*
 * Renders the detail screen for one asset from the state that AssetDetailsViewModel exposes. The
 * page binds the model to the given id and clears it on dispose, then draws the loading, error and
 * details parts from that state. The details part includes a period selector that sends the chosen
 * key back to the model, and a canvas line chart scaled to the returned history's time and price
 * range. Private helpers supply the labelled value rows, collapsible cards, the chart and a demo
 * notice.
 */
package app.rendara.ui.assets

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.rendara.domain.assets.PriceHistory
import app.rendara.domain.auth.AuthUser
import app.rendara.ui.auth.AuthViewModel
import java.time.Instant

/**
 * The origin string is used only in the back button's label, while back serves both that button
 * and the system back gesture; user, auth and consent are only passed on to the action
 * composables.
 */
@Composable fun AssetPage(id: String,user: AuthUser,auth: AuthViewModel,consent:()->Unit,origin:String="Discover",back:()->Unit){
    val model: AssetDetailsViewModel = viewModel()
    val state by model.state.collectAsStateWithLifecycle()
    // Keyed on id, so a new id launches bind again and the previous launch is cancelled.
    LaunchedEffect(id){model.bind(id)}
    // Stops the model when id changes or when the page leaves composition, and resets its state so
    // the next bind reloads even for the same id.
    DisposableEffect(id){ onDispose { model.clear() } }
    // System back calls the same back callback as the text button below.
    BackHandler(onBack=back)
    Column(Modifier.fillMaxSize().safeDrawingPadding().verticalScroll(rememberScrollState()).padding(20.dp),verticalArrangement=Arrangement.spacedBy(16.dp)){
        TextButton(onClick=back){ Text("Back to $origin") }
        DemoBanner()
        // Busy, error and details are checked independently rather than as alternatives, so a
        // spinner, an error with its retry button and older details can all appear together if the
        // state holds them at once.
        if(state.busy){ CircularProgressIndicator(); Text("Loading the asset…") }
        state.error?.let{Text(it, color=MaterialTheme.colorScheme.error);Button(model::reload){Text("Retry asset")}}
        state.details?.let{details->
            val asset=details.asset
            Text(asset.symbol,style=MaterialTheme.typography.headlineLarge)
            Text(asset.name,style=MaterialTheme.typography.titleLarge)
            // Only the exact string "ETF" is labelled as an ETF; every other type value, in any
            // letter case, is shown as stock.
            val labeledType = if(asset.type=="ETF") "ETF" else "stock"
            // The details' country is preferred, then the asset's region, and the fixed text is
            // shown only when both are null.
            Text("Underlying $labeledType · ${details.country?:asset.region?:"Region unavailable"}",style=MaterialTheme.typography.labelLarge)
            Text(money(asset.price,asset.currency),style=MaterialTheme.typography.headlineMedium)
            // take(10) keeps the first ten characters, which for an ISO-8601 timestamp is the
            // calendar date.
            Text("Demo snapshot · ${asset.asOf?.take(10)?:"Unavailable"} · ${asset.currency}",style=MaterialTheme.typography.bodySmall)
            AssetActions(user,id,auth,consent)
            BuyAction(user,id,details.tokens,auth,consent)
            Text("Performance",style=MaterialTheme.typography.titleLarge)
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ){
                // Each map entry becomes a chip, which is selected when its key equals
                // state.period; tapping a chip asks the model to load that period.
                historyPeriods.forEach { (key,label)-> FilterChip(selected=state.period==key,onClick={model.period(key)},label={Text(label)}) }
            }
            if(state.historyBusy){ CircularProgressIndicator(); Text("Loading ${historyPeriods[state.period]} history…") }
            // Retry reuses the same call as a chip tap, passing the current period again.
            state.historyError?.let{Text(it,color=MaterialTheme.colorScheme.error);TextButton({model.period(state.period)}){Text("Retry chart")}}
            state.history?.let{history->
                Text("${percent(history.performance)} · ${historyPeriods[history.period]}",style=MaterialTheme.typography.titleMedium)
                PerformanceChart(history,asset.currency)
            }
            Text("In simple words",style=MaterialTheme.typography.titleLarge)
            Text(details.description)
            Text(listOfNotNull(asset.sector,asset.industry,asset.market).joinToString(" · "),style=MaterialTheme.typography.bodySmall)
            if(details.themes.isNotEmpty())Text("Themes: ${details.themes.joinToString{it.title}}")
            Disclosure("Key numbers · underlying asset",initiallyOpen=false){
                // When fundamentals is null, the lambda shows the message and returns early from
                // the Disclosure content, so the figure list below is never built.
                val fundamentals=details.fundamentals ?: run {
                    Text("Financial figures are unavailable.")
                    return@Disclosure
                }
                // Labels for currency-denominated figures carry the asset's currency, while market
                // cap, P/E and the two rates do not.
                listOf("Market cap" to amount(fundamentals.marketCap),"P/E" to amount(fundamentals.pe),"EPS (${asset.currency})" to amount(fundamentals.eps),"Revenue (${asset.currency})" to amount(fundamentals.revenue),"Revenue growth" to percent(fundamentals.revenueGrowth),"Net income (${asset.currency})" to amount(fundamentals.netIncome),"Debt (${asset.currency})" to amount(fundamentals.debt),"Cash flow (${asset.currency})" to amount(fundamentals.cashFlow),"Dividend (${asset.currency})" to amount(fundamentals.dividend),"Dividend yield" to percent(fundamentals.dividendYield)).forEach{(k,v)->InfoLine(k,v)}
                Text("Synthetic figures · ${fundamentals.updatedAt.take(10)}",style=MaterialTheme.typography.bodySmall)
            }
            Disclosure("Risks · underlying asset",initiallyOpen=true){
                Text("These are asset-specific topics, separate from your Risk Profile.",style=MaterialTheme.typography.bodySmall)
                if(details.risks.isEmpty())Text("Asset-specific risk information is unavailable.")
                details.risks.forEach{r->Text(r.title,style=MaterialTheme.typography.titleMedium);Text(r.description)}
            }
            // The count comes from tokens.size, so an empty list shows "(0)" along with the empty
            // message below.
            Disclosure("Tokenized representations (${details.tokens.size})",initiallyOpen=true){
                Text("A token is a separate representation of the underlying asset. The examples below are fictional and unavailable for transactions.")
                if(details.tokens.isEmpty())Text("No tokenized representation is available in this demo.")
                // A null reservesUrl gets its own fallback text; other null token fields fall back
                // to InfoLine's "Unavailable".
                details.tokens.forEach{t->HorizontalDivider();Text(t.symbol,style=MaterialTheme.typography.titleLarge);Text(t.name,style=MaterialTheme.typography.titleMedium);InfoLine("Underlying asset","${asset.symbol} · ${asset.name}");InfoLine("Issuer",t.issuer);InfoLine("Tokenization provider",t.provider);InfoLine("Backing",t.backing);InfoLine("Proof of reserves",t.reservesUrl?:"Not provided or verified");InfoLine("Oracle",t.oracle);InfoLine("Oracle reference",t.oracleReference);InfoLine("Corporate actions",t.corporateActions);InfoLine("Availability",t.availability)}
            }
        }
    }
}

/**
 * A null value is rendered as "Unavailable" under its label.
 */
@Composable private fun InfoLine(label:String,value:String?){Column(verticalArrangement=Arrangement.spacedBy(4.dp)){Text(label,color=MaterialTheme.colorScheme.primary,style=MaterialTheme.typography.labelLarge);Text(value?:"Unavailable",style=MaterialTheme.typography.bodyMedium)}}

/**
 * The open state is remembered per call site, so initiallyOpen is read only on the first
 * composition. Content is composed only while open, which means a collapsed card's children, such
 * as the key-number rows, are not built.
 */
@Composable private fun Disclosure(title:String,initiallyOpen:Boolean,content:@Composable ColumnScope.()->Unit){var open by remember{mutableStateOf(initiallyOpen)};Card(Modifier.fillMaxWidth()){Column(Modifier.padding(16.dp),verticalArrangement=Arrangement.spacedBy(12.dp)){TextButton(onClick={open=!open},modifier=Modifier.fillMaxWidth()){Text("$title · ${if(open)"Hide" else "Show"}")};if(open)content()}}}

@Composable private fun PerformanceChart(history:PriceHistory,currency:String){
    // At least two points are needed to draw a line and to get a non-zero time span, so shorter
    // histories show only a message.
    if(history.points.size<2){Text("Not enough price history for this period.");return}
    // Timestamps are parsed to epoch milliseconds once per history object; Instant.parse throws if
    // a timestamp is not ISO-8601.
    val chartPoints = remember(history){history.points.map{Instant.parse(it.timestamp).toEpochMilli() to it.close.toDouble()}}
    val firstTime = chartPoints.first().first
    // Clamped to at least 1 ms so that the x division below cannot divide by zero when all points
    // share one timestamp.
    val timeSpan = (chartPoints.last().first-firstTime).coerceAtLeast(1L).toDouble()
    val minValue = chartPoints.minOf{it.second}
    val maxValue = chartPoints.maxOf{it.second}
    // A flat series would give a zero span, so 1.0 is used to keep the division defined, and the y
    // step draws flat series separately.
    val valueSpan = (maxValue-minValue).takeIf{it>0.0} ?: 1.0
    val lineColor = MaterialTheme.colorScheme.primary
    val gridColor = MaterialTheme.colorScheme.outlineVariant

    // The min and max doubles are turned into strings for money.
    Text("Range: ${money(minValue.toString(),currency)} – ${money(maxValue.toString(),currency)}",style=MaterialTheme.typography.labelMedium)
    Canvas(
        modifier=Modifier.fillMaxWidth().height(200.dp).semantics{
            // The description uses the raw period key rather than its display label.
            contentDescription="Synthetic ${history.period} price chart. ${history.points.size} samples; change ${percent(history.performance)}."
        }
    ){
        val horizontalPadding=8.dp.toPx();val verticalPadding=8.dp.toPx()
        // The drawable area is the canvas minus 8 dp of padding on every side.
        val width=size.width-2f*horizontalPadding;val height=size.height-2f*verticalPadding
        // Three horizontal grid lines: top, middle, bottom
        repeat(3){index->
            val y=verticalPadding+height*index/2f
            drawLine(gridColor,Offset(horizontalPadding,y),Offset(size.width-horizontalPadding,y),strokeWidth=1.dp.toPx())
        }
        val path=Path()
        chartPoints.forEachIndexed{index,(time,value)->
            val x=horizontalPadding+(width*((time-firstTime)/timeSpan)).toFloat()
            // A flat series is drawn through the vertical centre
            val y=if(maxValue==minValue)size.height/2f else verticalPadding+(height*((maxValue-value)/valueSpan)).toFloat()
            // The first point starts the path and each later point extends it, so points are
            // joined in list order.
            if(index==0)path.moveTo(x,y)else path.lineTo(x,y)
        }
        drawPath(path,lineColor,style=Stroke(3.dp.toPx()))
    }
    Row(Modifier.fillMaxWidth(),horizontalArrangement=Arrangement.SpaceBetween){
        // The date labels come from the first and last list entries, matching the path's start and
        // end.
        Text(history.points.first().timestamp.take(10),style=MaterialTheme.typography.labelSmall)
        Text(history.points.last().timestamp.take(10),style=MaterialTheme.typography.labelSmall)
    }
    Text("Sampled synthetic history, anchored to the last demo snapshot.",style=MaterialTheme.typography.bodySmall)
}

/**
 * Every figure on this page is demo data, not a live market quote.
 */
@Composable private fun DemoBanner(){Card(Modifier.fillMaxWidth()){Text("Demo data · the prices, key numbers and history of this asset are synthetic, not live market data.",Modifier.padding(16.dp),style=MaterialTheme.typography.bodySmall)}}

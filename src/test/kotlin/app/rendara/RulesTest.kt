/*
 * Plain unit checks, with no server or activity, of the predicates and formatters behind the
 * screens. Most tests build one valid state and then copy it with a single field changed, so each
 * assertion isolates the one condition that flips the flag.
 */
package app.rendara

import app.rendara.domain.assets.validExternalBuyUrl
import app.rendara.domain.legal.LegalDocument
import app.rendara.domain.profile.InvestorProfile
import app.rendara.domain.risk.RiskOption
import app.rendara.domain.risk.RiskQuestion
import app.rendara.domain.risk.RiskQuestionnaire
import app.rendara.domain.risk.RiskResult
import app.rendara.ui.assets.amount
import app.rendara.ui.assets.money
import app.rendara.ui.assets.percent
import app.rendara.ui.legal.LegalUiState
import app.rendara.ui.profile.ProfileUiState
import app.rendara.ui.risk.RiskUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The plain rules that the buy, asset, legal, risk and profile screens rest on. */
class RulesTest {
    @Test
    fun externalBuyLinksMustBeHttpsWithAHostAndNothingHidden() {
        // A query string is allowed on an https link.
        assertTrue(validExternalBuyUrl("https://venue.example/trade/AAPLx?ref=1", allowHttp = false))
        // With allowHttp false, plain http is refused. The next line shows that the same link
        // passes once http is allowed.
        assertFalse(validExternalBuyUrl("http://venue.example/trade", allowHttp = false))
        assertTrue(validExternalBuyUrl("http://venue.example/trade", allowHttp = true))
        // Every one of these is refused even with http allowed: user info, a fragment, a space, a
        // non-http scheme, an empty host and a missing scheme.
        listOf("https://user@venue.example/", "https://venue.example/#top", "https://venue.example/a b", "ftp://venue.example/", "https:///path", "venue.example")
            .forEach { assertFalse(it, validExternalBuyUrl(it, allowHttp = true)) }
    }

    @Test
    fun riskStepsNeedAnOptionOfTheirQuestionAndTheSubmitNeedsAll() {
        val questions = listOf("q1", "q2").map { q -> RiskQuestion(q, q, q, listOf(RiskOption("$q-a", "A"), RiskOption("$q-b", "B"))) }
        val open = RiskUiState(questionnaire = RiskQuestionnaire("v2", questions), busy = false)
        assertFalse(open.canContinue)
        // An option id that belongs to another question does not count as an answer to q1.
        assertFalse(open.copy(answers = mapOf("q1" to "q2-a")).canContinue)
        val first = open.copy(answers = mapOf("q1" to "q1-b"))
        assertTrue(first.canContinue)
        assertFalse(first.copy(busy = true).canContinue)
        // At step 1 only q1 is answered, so submit stays off until every question has an answer.
        assertFalse(first.copy(step = 1).canSubmit)
        assertTrue(first.copy(step = 1, answers = first.answers + ("q2" to "q2-a")).canSubmit)
        // Cancel needs a stored result from the same questionnaire version: v1 against the loaded
        // v2 gives false, and v2 gives true.
        assertFalse(open.copy(result = RiskResult(40, "BALANCED", "v1", "2025-01-01", true)).canCancel)
        assertTrue(open.copy(result = RiskResult(40, "BALANCED", "v2", "2025-01-01", true)).canCancel)
    }

    @Test
    fun profileStepsNeedExperienceAGoalAndAHorizon() {
        val ready = ProfileUiState(busy = false)
        // Without a draft, steps 0 to 2 (experience, goals, horizon) block Continue, while steps 3
        // to 5 pass with empty interests, exclusions and regions.
        assertEquals(listOf(false, false, false, true, true, true), (0..5).map { ready.copy(step = it).canContinue })
        val draft = InvestorProfile(experience = "SOME", goalIds = setOf("g"), horizon = "FIVE_PLUS")
        assertEquals(List(6) { true }, (0..5).map { ready.copy(step = it, draft = draft).canContinue })
        // An experience value that is set but not accepted still blocks step 0.
        assertFalse(ready.copy(draft = draft.copy(experience = "EXPERT")).canContinue)
    }

    @Test
    fun moneyPercentAndAmountFormatTheApiDecimals() {
        // USD gets a dollar sign with grouping and two decimals, EUR is prefixed with its code,
        // and null gives the unavailable text.
        assertEquals(listOf("$1,234.50", "EUR 0.10", "Price unavailable"), listOf(money("1234.5", "USD"), money("0.1", "EUR"), money(null, "USD")))
        // Positive values get a plus sign and zero gets none. The decimals are shown as given.
        assertEquals(listOf("+2.5%", "0%", "-1.25%", "Unavailable"), listOf(percent("2.5"), percent("0"), percent("-1.25"), percent(null)))
        // 1234567 gives 1.23M and 3060000000000 gives 3.06T. 1000 gives 1K without trailing zeros,
        // and text that is not a number gives Unavailable.
        assertEquals(
            listOf("999", "1K", "1.23M", "-2.5K", "3.06T", "Unavailable"),
            listOf("999", "1000", "1234567", "-2500", "3060000000000", "n/a").map(::amount),
        )
    }

    @Test
    fun legalAcceptNeedsExactlyTheThreeMandatoryTypesWithOneOpen() {
        val documents = listOf("TERMS_OF_USE", "PRIVACY_POLICY", "PERSONAL_DATA_CONSENT").map { LegalDocument(it, it, "v", it, "", true, false, null) }
        val loaded = LegalUiState(documents = documents, busy = false)
        assertTrue(loaded.canAccept)
        assertFalse(loaded.copy(busy = true).canAccept)
        assertFalse(loaded.copy(complete = true).canAccept)
        // With one mandatory type missing, accept stays off.
        assertFalse(loaded.copy(documents = documents.drop(1)).canAccept)
        // When every document is already accepted, accept stays off.
        assertFalse(loaded.copy(documents = documents.map { it.copy(accepted = true) }).canAccept)
        // An extra document that is not mandatory does not block accept.
        assertTrue(loaded.copy(documents = documents + documents[0].copy(type = "MARKETING", mandatory = false)).canAccept)
        // openedType is matched against the document type. Here type and id are the same string,
        // so the id identifies which document came back.
        assertEquals("PRIVACY_POLICY", loaded.copy(openedType = "PRIVACY_POLICY").openedDocument?.id)
    }
}

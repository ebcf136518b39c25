package app.rendara.domain.risk

data class RiskOption(val id: String, val text: String)

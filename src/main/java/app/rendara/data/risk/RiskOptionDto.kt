package app.rendara.data.risk

data class RiskOptionDto(val id: String, val text: String)

/*
 * Bundles the goal, interest and region taxonomy lists that ProfileRepository.options returns.
 */
package app.rendara.domain.profile

data class ProfileOptions(
    val goals: List<TaxonomyItem>,
    val interests: List<TaxonomyItem>,
    val regions: List<TaxonomyItem>,
)

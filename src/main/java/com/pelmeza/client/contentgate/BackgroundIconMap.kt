package com.pelmeza.client.contentgate

import app.resources.Drawables

/** The category icons a generic card can name as its background, keyed by the category name of the icon. */
class BackgroundIconMap {
    fun icons(): Map<String, Int> = mapOf(
        "aeroplanes_transport" to Drawables.category_aeroplanes_transport,
        "animals_equestrian" to Drawables.category_animals_equestrian,
        "art_culture" to Drawables.category_art_culture,
        "boats_watersport" to Drawables.category_boats_watersport,
        "business_finance" to Drawables.category_business_finance,
        "cars_motoring" to Drawables.category_cars_motoring,
        "celebrity_entertainment" to Drawables.category_celebrity_entertainment,
        "comics" to Drawables.category_comics,
        "craft_diy" to Drawables.category_craft_diy,
        "crosswords_sudoku" to Drawables.category_crosswords_sudoku,
        "disney" to Drawables.category_disney,
        "education_tutorials" to Drawables.category_education_tutorials,
        "family_parenting" to Drawables.category_family_parenting,
        "fashion_beauty" to Drawables.category_fashion_beauty,
        "food_drink" to Drawables.category_food_drink,
        "gaming" to Drawables.category_gaming,
        "gardening" to Drawables.category_gardening,
        "health_wellness" to Drawables.category_health_wellness,
        "history" to Drawables.category_history,
        "hobbies_collecting" to Drawables.category_hobbies_collecting,
        "home_renovation" to Drawables.category_home_renovation,
        "hunting_fishing" to Drawables.category_hunting_fishing,
        "interior_design_architecture" to Drawables.category_interior_design_architecture,
        "kids" to Drawables.category_kids,
        "life_style" to Drawables.category_life_style,
        "luxury" to Drawables.category_luxury,
        "music" to Drawables.category_music,
        "news_politics" to Drawables.category_news_politics,
        "newspapers" to Drawables.category_newspapers,
        "photography" to Drawables.category_photography,
        "running_cycling_fitness" to Drawables.category_running_cycling_fitness,
        "science" to Drawables.category_science,
        "sports" to Drawables.category_sports,
        "tech" to Drawables.category_tech,
        "teens_young_adults" to Drawables.category_teens_young_adults,
        "travel_regional" to Drawables.category_travel_regional,
        "tv_film_cinema" to Drawables.category_tv_film_cinema,
        "wedding" to Drawables.category_wedding,
    )
}

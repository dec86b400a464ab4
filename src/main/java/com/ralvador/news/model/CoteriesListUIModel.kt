/*
 * A row item for a coterie list whose type is set by the chosen constructor; the two-model
 * constructor fixes type to 2 for a row holding a pair of CoterieModel entries.
 */
package com.ralvador.news.model

import com.ralvador.news.model.gson.CoterieModel

class CoteriesListUIModel {
    var type: Int = 0
    var title: String? = null
    var model1: CoterieModel? = null
    var model2: CoterieModel? = null

    /**
     * The no-argument form leaves type at 0 and every reference null.
     */
    constructor() {}

    constructor(model1: CoterieModel?, model2: CoterieModel?) {
        this.model1 = model1
        this.model2 = model2
        this.type = 2
    }

    constructor(type: Int) {
        this.type = type
    }

    constructor(type: Int, title: String?) {
        this.type = type
        this.title = title
    }
}

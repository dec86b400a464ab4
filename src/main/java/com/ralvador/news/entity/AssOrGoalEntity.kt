/*
 * Plain Serializable holder of six nullable strings; with no serialVersionUID declared, the JVM
 * derives one from the class shape.
 */
package com.ralvador.news.entity

import java.io.Serializable

class AssOrGoalEntity : Serializable {

    var count: String? = null
    var name: String? = null
    var person_id: String? = null
    var team_logo: String? = null
    var team_name: String? = null
    var team_id: String? = null

}

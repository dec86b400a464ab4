/*
 * Pairs one Operation (insert, delete, update or select) with a string key and a value of any type
 * T; toString renders all three as text.
 */
package com.ralvador.news.entity

class MigrationOperationEntity<T>(
    var operation: Operation,
    var key: String,
    var value: T
) {

    enum class Operation { INSERT, DELETE, UPDATE, SELECT }

    override fun toString(): String {
        return "MigrationOperationBean{" +
                "operation=" + operation +
                ", key='" + key + '\''.toString() +
                ", value=" + value +
                '}'.toString()
    }
}

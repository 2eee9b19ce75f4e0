package com.project.WhiteCoat.utils

import android.graphics.Matrix

object CaptchatUtils {

    // Functie care generează o întrebare matematică și răspunsul corect
    fun generateMathQuestion(): Pair<String, Int> {
        val num1 = (1..10).random()
        val num2 = (1..10).random()
        val operation = listOf("+", "-", "*").random()

        // Subtraction gives 1 to 10, within the 1 to 100 range the other options are drawn from.
        return when (operation) {
            "+" -> Pair("$num1 + $num2", num1 + num2)
            "-" -> Pair("${num1 + num2} - $num2", num1)
            "*" -> Pair("$num1 * $num2", num1 * num2)
            else -> throw IllegalArgumentException("Unexpected operation")
        }
    }

    // Funcție care generează opțiuni de răspuns pentru întrebare
    fun generateAnswerOptions(correctAnswer: Int): List<Int> {
        val options = mutableSetOf(correctAnswer)

        // The set keeps options distinct, so a draw that repeats an existing value adds nothing
        // and the loop draws again.
        while (options.size < 6) { // Generăm 6 opțiuni
            options.add((1..100).random()) // Răspunsuri aleatorii între 1 și 100
        }

        return options.shuffled() // Amestecă opțiunile
    }

    // Funcție care aplică distorsiune textului
    fun applyTextDistortion(skewX: Float = 0.2f, skewY: Float = 0.0f): Matrix {
        val matrix = Matrix()
        matrix.setSkew(skewX, skewY) // Distorsionează textul
        return matrix
    }
}

/*
 * Holds one quiz run so it can move between screens as a Serializable extra: the questions, the
 * file they came from and the points.
 */
package br.com.peldafen.bibliasagrada.almeida.game.quiz;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A played quiz: its questions with the player's picks, its file and the points scored.
 */
public class QuizGame implements Serializable {
    private final ArrayList<QuizQuestion> questions;
    private String fileName;
    private int points;

    public QuizGame(Context context, List<QuizQuestion> questions) {
        // The context is not kept, and the list is copied, so later changes to the caller's list
        // do not reach the game; fileName and points start unset.
        this.questions = new ArrayList<>(questions);
    }

    public List<QuizQuestion> getQuestions() {
        return questions;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}

/*
 * A serializable quiz question with plain getters and setters. The player's pick is stored on the
 * question itself, so a game that carries its questions also carries the answers for review.
 */
package br.com.peldafen.bibliasagrada.almeida.game.quiz;

import java.io.Serializable;
import java.util.List;

/**
 * A quiz question, its alternatives, the right one and the one the player picked.
 */
public class QuizQuestion implements Serializable {
    private String question;
    private List<String> alternatives;
    private int correctAnswer;
    /**
     * -1 means no alternative has been picked, and it stays so until setSelectedAnswer is called.
     */
    private int selectedAnswer = -1;
    private String comment;
    private String imageUrl;
    private String amenUrl;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<String> getAlternatives() {
        // Returns the list the question holds, not a copy, so changes made through it alter the
        // question.
        return alternatives;
    }

    public void setAlternatives(List<String> alternatives) {
        this.alternatives = alternatives;
    }

    public int getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(int correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public int getSelectedAnswer() {
        return selectedAnswer;
    }

    public void setSelectedAnswer(int selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setAmenUrl(String amenUrl) {
        this.amenUrl = amenUrl;
    }
}

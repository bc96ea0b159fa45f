package com.garvavo.modernage2.models;

/**
 * One voter of a meeting: a positive vote count is for, a negative one against, zero abstains.
 */
public class VotingResults {

    public final String name;
    public final int votes;
    public final int id;

    public VotingResults(String name, int votes, int id) {
        this.name = name;
        this.votes = votes;
        this.id = id;
    }
}

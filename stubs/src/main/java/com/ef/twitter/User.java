// Stand-in for the maker's Twitter wrapper class User, which can't be had: the signed-in Twitter user.
package com.ef.twitter;

public class User {

    private final long id;

    public User(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}

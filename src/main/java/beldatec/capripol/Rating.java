/*
 * A JPA entity for one user's rating on one focus. @MapsId fills the user and focus parts of
 * RatingKey from the two links, so the key doubles as both foreign keys.
 */
package beldatec.capripol;

import java.math.BigDecimal;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapsId;

/**
 * A user's base rating for one focus, keyed by {@link RatingKey}. Two ratings of the same user and
 * focus are equal, whatever their baseRating.
 */
@Entity
public class Rating {

    @EmbeddedId
    private RatingKey id;

    @ManyToOne
    @MapsId("userID")
    @JoinColumn(name = "userID")
    private User user;

    @ManyToOne
    @MapsId("focusID")
    @JoinColumn(name = "focusID")
    private Focus focus;

    /**
     * BigDecimal keeps the value exact. The tests read it back from the database with two
     * decimals, so a posted 2 comes back as 2.00.
     */
    private BigDecimal baseRating;

    protected Rating() {}

    public Rating(User user, Focus focus, BigDecimal baseRating) {
        // The key is taken from the user and focus ids at construction. A null user or focus
        // throws NullPointerException here.
        this.id = new RatingKey(user.getUserId(), focus.getFocusId());
        this.user = user;
        this.focus = focus;
        this.baseRating = baseRating;
    }

    public Focus getFocus() {
        return focus;
    }

    public BigDecimal getBaseRating() {
        return baseRating;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        // The key alone decides equality, and hashCode follows it, so a set holds at most one
        // rating per user and focus.
        return id.equals(((Rating) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}

/*
 * Composite embeddable key pairing a user id with a focus id. It is compared by value, so a rating
 * is found by the same pair of ids whichever key object carries them.
 */
package beldatec.capripol;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class RatingKey implements Serializable {
//Rating key: composite key consisting of userID, focusID
    @Column(
    name = "userID")
    private Long userID;

    @Column(
    name = "focusID")
    private Long focusID;

    protected RatingKey() {
    }

    /**
     * User comes first: new RatingKey(3L, 8L) means userID 3 and focusID 8.
     */
    public RatingKey(Long userID, Long focusID) {
        this.userID = userID;
        this.focusID = focusID;
    }

    public Long getUserID() {
        return userID;
    }
    public void setUserID(Long userID) {
		this.userID = userID;
	}

    public Long getFocusID() {
    	return focusID;
    }
    public void setFocusID(Long focusID) {
    	this.focusID = focusID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        RatingKey ratingKey = (RatingKey) o;
        // Objects.equals lets null ids match, so two keys built before either id is set compare
        // equal and hash alike.
        return Objects.equals(userID, ratingKey.userID) &&
        Objects.equals(focusID, ratingKey.focusID);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userID, focusID);
    }
}

package beldatec.capripol;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;

@Entity
public class Focus {

/**
 * Table for Foci of various types. Connected to multiple Framework objects
 * in a many-to-many relationship.
 * 
 * {@code @OneToMany} relationship between Focus and Rating.
 */

    @Id
    @GeneratedValue(strategy=GenerationType.IDENTITY)
    private Long focusID;
    @Column(name= "focusCategory")
    private String focusCategory;
    private String focusName;
    private String focusExplanation;


    /**
     * Removing a Rating from this set deletes its row on flush, and saving or deleting a Focus
     * does the same to its ratings. Each Rating links back through its "focus" field.
     */
    @OneToMany(
    	mappedBy = "focus",
        cascade = CascadeType.ALL,
        orphanRemoval = true
 )
    private Set<Rating> ratings;

    /**
     * Framework maps the same FrameworkFoci table with the column roles swapped. Each side names
     * its own key in joinColumns.
     */
    @ManyToMany
    @JoinTable(
    name = "FrameworkFoci",
    joinColumns = @JoinColumn(name = "focusID"),  /**@JoinColumn, which refers 
    									to the local class in joinColumns and the foreign side in inverseJoinColumns!*/
    inverseJoinColumns = @JoinColumn(name = "frameworkID"))  /**@JoinColumn, which refers 
    									to the local class in joinColumns and the foreign side in inverseJoinColumns!*/
    private Set<Framework> frameworks;


    /**
     * No-argument constructor used by JPA when loading rows.
     */
    protected Focus() {}

    /**
     * Argument order here is name, then category. The four-argument constructor takes category
     * first, so check call sites when swapping between them.
     */
    public Focus(String focusName, String focusCategory, String focusExplanation) {
        this.focusCategory = focusCategory;
        this.focusName = focusName;
        this.focusExplanation = focusExplanation;
    }
    
    public Focus(String focusCategory, String focusName, String focusExplanation, Set<Rating> ratings) {
        this.focusCategory = focusCategory;
        this.focusName = focusName;
        this.focusExplanation = focusExplanation;
        // The given set is kept by reference, not copied.
        this.ratings = ratings;
    }
    
    public Long getFocusId() { // getter of the focusId
        return focusID;
    }

    public void setFocusId(Long focusID) { // setter of the focusId
        this.focusID = focusID;
    }
    
    public String getFocusCategory() { // getter of the focusCategory
        return focusCategory;
    }
    
    public void setFocusCategory(String focusCategory) { // setter of the focusCategory
        this.focusCategory = focusCategory;
    }
    
    
    public String getFocusName() { // getter of the focusName
        return focusName;
    }
    
    public void setFocusName(String focusName) { // setter of the focusName
        this.focusName = focusName;
    }
    
    public String getFocusExplanation() { // getter of the focusExplanation
        return focusExplanation;
    }
    
    public void setFocusExplanation(String focusExplanation) { // setter of the focusExplanation
        this.focusExplanation = focusExplanation;
    }
    
    public Set<Rating> getRatings() { // getter of the ratings
        return ratings;
    }
    public void setRatings(Set<Rating> ratings) { // setter of the ratings of the users concerning this focus
        this.ratings = ratings;
    }

    public Set<Framework> getFrameworks() { // getter of the frameworks
        return frameworks;
    }

    public void setFrameworks(Set<Framework> frameworks) { // setter of the frameworks
        this.frameworks = frameworks;
    }
    

}

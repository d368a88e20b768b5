/*
 * Stores a named role in the Roles table with a database-generated key; unlike GroupRole, it maps
 * no link to other entities, so a role row stands alone here.
 */
package beldatec.capripol;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "Roles")
public class Role {
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Long roleID;
	private String roleName;
	
	
	protected Role() {}

	public Role(String roleName) {
		this.roleName = roleName;
	}
	
	public Long getId() {
        return roleID;
    }

    public void setId(Long id) {
    	roleID = id;
    }

    public String getName() {
        return roleName;
    }

    public void setName(String roleName) {
        this.roleName = roleName;
    }
}

/*
 * Boots the Spring application; component scanning starts from this package, so its sub-packages'
 * beans load.
 */
package beldatec.capripol;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class CapripolApplication {

	public static void main(String[] args) {
		SpringApplication.run(CapripolApplication.class, args);
	}
}

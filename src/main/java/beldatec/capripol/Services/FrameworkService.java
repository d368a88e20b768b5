/*
 * Spring service wrapping FrameworkRepository with a lookup by name and a save, both handed
 * straight to the repository with no checks of their own.
 */
package beldatec.capripol.Services;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import beldatec.capripol.Framework;
import beldatec.capripol.Repositories.FrameworkRepository;

/**
 * Class to Implement Core Access Methods for  Framework Repository
 */
@Service
public class FrameworkService {
    private FrameworkRepository frameworkRepository;

    @Autowired
    public FrameworkService(FrameworkRepository frameworkRepository) { this.frameworkRepository=frameworkRepository; }

    public Framework findByFrameworkName (String frameworkName){
        return frameworkRepository.findByFrameworkName(frameworkName);
    }

    /**
     * The entity that save returns is discarded, so callers keep working with the instance they
     * passed in.
     */
    public void saveFramework (Framework framework){
        frameworkRepository.save(framework);
    }
}

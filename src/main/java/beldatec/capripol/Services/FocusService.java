/*
 * Spring service that keeps the injected FocusRepository and passes focus-name lookups straight
 * through to it.
 */
package beldatec.capripol.Services;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import beldatec.capripol.Focus;
import beldatec.capripol.Repositories.FocusRepository;

/**
 * Class to Implement Access Methods for the Focus Repository
 */
@Service
public class FocusService {
    private FocusRepository focusRepository;

    @Autowired
    public FocusService (FocusRepository focusRepository){this.focusRepository=focusRepository; }

    /**
     * The derived query matches the exact name and gives null when no focus has it.
     */
    public Focus findFocusByFocusName(String focusName) {
        return focusRepository.findByFocusName(focusName);
    }

}

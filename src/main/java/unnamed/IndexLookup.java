package unnamed;

import java.util.ArrayList;

/** Maps keys to positions and positions back to keys. */
public interface IndexLookup {
    int getPosition(int key);

    ArrayList findAll(int index);
}

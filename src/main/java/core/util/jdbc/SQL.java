package core.util.jdbc;

/**
 * Passes itself as the type argument; getSelf returns the matching instance.
 */
public class SQL extends AbstractSQL<SQL> {

	@Override
	public SQL getSelf() {
		return this;
	}

};

package com.zenvalix.resolutions;

import com.zenvalix.CGG_Constants;

import java.util.ArrayList;

/**
 * Resolution contains a set of integer values that are used to represent different resolution level.
 * Each level of resolution can be applied to a Territory or to an Entity
 */
public class Resolution{
	ArrayList<Integer> values;

	public Resolution() {
		this.values = new ArrayList<>();
		this.values.add(CGG_Constants.getDefaultResolution());
	}

	/**
	 * A basic constructor of the class
	 * @param vs
	 */
	public Resolution(ArrayList<Integer> vs) {
		// The list is kept as passed, not copied or sorted; addValue's ordered insert assumes it
		// is already ascending.
		values = vs;
	}
    
	/**
	 * Add a value to values
	 * The values are sorted from the lowest value to the highest one
	 * @param value
	 * @return True if the resolution has been added
	 */
	public boolean addValue(int value) {
		if (!values.contains(value)) {
			if (values.size() == 0) {
				values.add(value);
				return true;
			} else {
				// Finds the first element greater than value, so inserting there keeps ascending
				// order; e.g. [1, 5, 9] plus 6 stops at i = 2 and gives [1, 5, 6, 9].
				int i = 0, n = values.size();
				boolean found = false;
				while (!found && i < n) {
					if (values.get(i) > value)
						found = true;
					else if (values.get(i) == value)
						return false;
					else
						i++;
				}
				values.add(i, value);
				return true;
			}
		} else 
			return false;
	}
	
	/**
	 * Remove a value
	 * @param value
	 */
	public void removeValue(int value) {
		if (values.contains(value)) {
			// Integer.valueOf selects remove(Object); a bare int would remove by index instead.
			values.remove(Integer.valueOf(value));
		}
	}
    
	/**
	 * A tostring function of the class
	 */
	public String toString() {
		if (this.values.size() == 0) {
			return "<no resolution defined>";
		} else {
			String s = this.values.get(0).toString();
			for (int i = 1; i < this.values.size(); i ++) {
				s += ", "+this.values.get(i).toString();
			}
			return s;
		}
	}
	
	/**
	 * Retrieves the values
	 * @return
	 */
	public ArrayList<Integer> getValues() {
		return values;
	}
}

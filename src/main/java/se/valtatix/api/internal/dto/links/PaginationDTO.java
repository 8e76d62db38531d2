/*
 * Wraps one page of results of any element type together with five navigation links: first,
 * previous, current, next and last. Each getter is marked @Nullable and every field starts null,
 * so a caller has to handle a missing list or a missing link.
 */
package se.valtatix.api.internal.dto.links;

import java.util.List;

import javax.annotation.Nullable;

public class PaginationDTO<T> {

	private List<T> dtos;
	private PaginationLinkDTO first;
	private PaginationLinkDTO previous;
	private PaginationLinkDTO current;
	private PaginationLinkDTO next;
	private PaginationLinkDTO last;

	/**
	 * Leaves every field null. The setters are the only way to fill the page and its links.
	 */
	public PaginationDTO() {
		super();
	}

	@Nullable
	public List<T> getDtos() {
		return dtos;
	}

	public void setDtos(final List<T> dtos) {
		this.dtos = dtos;
	}

	@Nullable
	public PaginationLinkDTO getFirst() {
		return first;
	}

	public void setFirst(final PaginationLinkDTO first) {
		this.first = first;
	}

	@Nullable
	public PaginationLinkDTO getPrevious() {
		return previous;
	}

	public void setPrevious(final PaginationLinkDTO previous) {
		this.previous = previous;
	}

	@Nullable
	public PaginationLinkDTO getCurrent() {
		return current;
	}

	public void setCurrent(final PaginationLinkDTO current) {
		this.current = current;
	}

	@Nullable
	public PaginationLinkDTO getNext() {
		return next;
	}

	public void setNext(final PaginationLinkDTO next) {
		this.next = next;
	}

	@Nullable
	public PaginationLinkDTO getLast() {
		return last;
	}

	public void setLast(final PaginationLinkDTO last) {
		this.last = last;
	}

}
